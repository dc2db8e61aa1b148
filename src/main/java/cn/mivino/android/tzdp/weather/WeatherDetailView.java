/*
 * Renders a multi-day forecast view. setWeatherInfo fills the per-day arrays (weekday, date,
 * weather text, wind, temperatures and icons), records temperature extremes and requests a redraw.
 * Each onDraw first runs initData, which sets column x positions, row baselines, pixels per degree
 * and the high and low point lists. The draw methods then paint labels, icons, polylines and dots
 * from that shared state. Every draw step returns without drawing while no WeatherInfo has been
 * set.
 */
package cn.mivino.android.tzdp.weather;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.CornerPathEffect;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Point;
import android.graphics.drawable.Drawable;
import android.provider.Settings;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;

import cn.mivino.android.tzdp.HcUtil;
import cn.mivino.android.tzdp.LOG;
import cn.mivino.android.tzdp.R;
import cn.mivino.android.tzdp.entity.Forecastlist;
import cn.mivino.android.tzdp.entity.WeatherInfo;
import cn.mivino.android.tzdp.sql.SettingHelper;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * Draws a forecast of up to six days: weekday and date labels, weather text, icons, and two
 * temperature polylines (daily highs above, daily lows below) scaled to the view height.
 */
public class WeatherDetailView extends View {

    private static final String TAG = "WeatherDetailView#";

    /**
     * Milliseconds in one day, 1000*60*60*24 = 86,400,000.
     */
    private static final long DAY = 1000 * 60 * 60 * 24;

    private static final String FORMAT_DAY = "MM/dd";

    private static final float TEXT_SIZE = 10f;

    public static final int WEEKDAYS = 7;

    /**
     * Sunday first, so Calendar.DAY_OF_WEEK minus one indexes it directly.
     */
    public static String[] WEEK = { "周日", "周一", "周二", "周三", "周四", "周五", "周六" };

    private boolean isFirst = true;

    /**
     * Number of columns drawn; it is still 6 when init sizes the per-day arrays, so setWeatherInfo
     * may only lower it.
     */
    private int DAYS = 6;

    private float mTextSize;

    private float mWeekTextSize;

    private float mDateTextSize;

    /**
     * Left x of each column, filled in initData and shifted right by the dot diameter for the
     * points.
     */
    private int[] mX = new int[DAYS];

    /**
     * Text baselines: 0 weekday, 1 first weather line, 2 wind, 3 date.
     */
    private int[] mY = new int[4];

    private int SPACE = 10;

    private int ICON_HEIGHT = 28;

    private Paint mTextPaint;

    private Paint mLinPaint;

    private int mWidth;

    private int mHeight;

    /**
     * mMax/mMin span both series and set the vertical scale, while mH* and mL* hold each series'
     * own range; the opposite-extreme start values let the first temperature replace them.
     */
    private int mMax = Integer.MIN_VALUE;

    private int mMin = Integer.MAX_VALUE;

    private int mHMax = Integer.MIN_VALUE;

    private int mHMin = Integer.MAX_VALUE;

    private int mLMax = Integer.MIN_VALUE;

    private int mLMin = Integer.MAX_VALUE;

    /**
     * Pixels per degree, derived in initData from the free height and mMax - mMin.
     */
    private float mPixel;

    private float mTextWidth;

    private float mStrokeWidth;

    private float mRadius;

    private int mTextHeight;

    private int mWeekTextHeight;

    private int mDateTextHeight;

    /**
     * Rebuilt by setPoints on every draw; index i is day i in both lists.
     */
    private List<Point> mHighPoints = new ArrayList<Point>();

    private List<Point> mLowPoints = new ArrayList<Point>();

    private WeatherInfo mWeatherInfo;

    private float mDensity;

    private String[] mWeather;

    private int[] mHighTemp;

    private int[] mLowTemp;

    private String[] mHTemp;

    private String[] mLTemp;

    private Bitmap[] mIcons;

    private Path mPath;

    private String[] mWind;

    private Date mDate;

    private String[] mWeeks;

    private String[] mDates;

    private SimpleDateFormat mFormat;

    private Calendar mCalendar;

    private String[] mCacheWeeks;

    private Context mContext;

    public WeatherDetailView(Context context, AttributeSet attrs,
            int defStyleAttr) {
        // init must run before initPaint, which measures text with the sizes and stroke width that
        // init reads from resources.
        super(context, attrs, defStyleAttr);
        mContext = context;
        init();
        initPaint();
        // Views are often flagged to skip drawing, so this is needed for onDraw to run.
        setWillNotDraw(false);
    }

    public WeatherDetailView(Context context) {
        this(context, null);
    }

    public WeatherDetailView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        LOG.Debug("WeatherDetailView it is onDraw!");
        // Must come first: the draw calls read mX, mY and the point lists it computes, and
        // drawIcon and drawTemp place items relative to mLowPoints.
        initData();
        drawWeeks(canvas);
        drawWeather(canvas);
        drawIcon(canvas);
        drawTemp(canvas);
        drawWind(canvas);
        drawDays(canvas);
        // Lines and dots are drawn after the text so the dots sit on top of the line joints.
        drawPath(canvas);
        drawPoints(canvas);
    }

    /**
     * 设置天气信息
     * 
     * @param info
     *            当前天气信息
     */
    public void setWeatherInfo(WeatherInfo info) {
        LOG.Debug("WeatherDetailView it is in setWeatherInfo! info = " + info);
		if (info != null) {
			this.mWeatherInfo = info;
			// All per-day arrays are allocated with six slots in init(), so DAYS must not grow
			// past that; a shorter forecast draws only its own days.
			DAYS = Math.min(6, info.getForecasts().getListinfo().size());
			setDate(this.mWeatherInfo);
			setTemp(this.mWeatherInfo);
			invalidate();
		}
    }

    /**
     * Fills mWeeks and mDates for the first DAYS forecast entries; the size check also stops at a
     * shorter list.
     */
    private void setDate(WeatherInfo info) {
    	for(int i=0; i<DAYS && info.getForecasts().getListinfo().size()>i; i++){
    		Date date = null;
    		try {
    			//例子，输入2015-12-16输出周三
				 date = ConverToDate(info.getForecasts().getListinfo().get(i).getDate());
			} catch (Exception e) {
			}
    		String weekName = DateToWeek(date);
			mWeeks[i] = weekName;
			//取2014-12-16中的12-16，将-改为/如：12/16
			mDates[i] = info.getForecasts().getListinfo().get(i).getDate().substring(5, 10).replace("-", "/");
    	}
    }
     //字符串转日期
       public static Date ConverToDate(String strDate) throws Exception {
           // Takes the leading yyyy-MM-dd part; a string that does not match throws
           // ParseException, which setDate catches and ignores.
           DateFormat df = new SimpleDateFormat("yyyy-MM-dd");
           return df.parse(strDate); 
       }

     
       //日期转星期
       public static String DateToWeek(Date dt) {
            Calendar cal = Calendar.getInstance();
            cal.setTime(dt);
            // DAY_OF_WEEK runs 1 (Sunday) to 7 (Saturday), so w - 1 is an index from 0 to 6 into
            // WEEK.
            int w = cal.get(Calendar.DAY_OF_WEEK);
            if(w >= 1 && w <= 7)
            	return WEEK[w - 1];
            else
            	return null;
       }
  

    private void setTemp(WeatherInfo info) {
        List<Forecastlist> infos = info.getForecasts().getListinfo();
        int n = infos.size();
        if (n > DAYS) {
            throw new IndexOutOfBoundsException(
                    "it is WeatherDetailView#setWeatherInfo! " +
                    		"DayInfo size is to long.");
        }
        // Reset so a second forecast is not scaled with the range of the previous one.
        mMax = Integer.MIN_VALUE;
        mMin = Integer.MAX_VALUE;
        mHMax = Integer.MIN_VALUE;
        mHMin = Integer.MAX_VALUE;
        mLMax = Integer.MIN_VALUE;
        mLMin = Integer.MAX_VALUE;
        // Both branches below choose the day fields before noon and the night fields after noon,
        // so this setting changes only the log message.
        String strTimeFormat = Settings.System.getString(
        		mContext.getContentResolver(), 
	    	    Settings.System.TIME_12_24);
        for (int i = 0; i < n; i++) {
            Forecastlist day = infos.get(i);
			if (strTimeFormat != null && strTimeFormat.equals("24")) {
				//24小时
				if (Calendar.getInstance().get(Calendar.AM_PM) == Calendar.AM) {
					mWind[i] = day.getDforce();
					mWeather[i] = day.getDpheno();
				} else {
					mWind[i] = day.getNforce();
					mWeather[i] = day.getNpheno();
				}
				Log.i("Debug", "24小时制");
			} else {
				if (Calendar.getInstance().get(Calendar.AM_PM) == Calendar.AM) {
					mWind[i] = day.getDforce();
					mWeather[i] = day.getDpheno();
					Log.i("Debug", "12小时制现在是：" + "AM");
				} else {
					mWind[i] = day.getNforce();
					mWeather[i] = day.getNpheno();
					Log.i("Debug", "12小时制现在是：" + "PM");
				}
			}
            mHTemp[i] = day.getMaxtemp()+"";
            mLTemp[i] = day.getMintemp()+"";
            // Unparseable values come back as -200, which setPoints treats as "no temperature"
            // and the minimums below leave out.
            int high = tempToInt(day.getMaxtemp()+"");
            int low = tempToInt(day.getMintemp()+"");
            mHighTemp[i] = high;
            mLowTemp[i] = low;
            mLMax = mLMax <= low ? low : mLMax;
            mLMin = mLMin >= low && low != -200 ? low : mLMin;
            mHMax = mHMax <= high ? high : mHMax;
            mHMin = mHMin >= high && high != -200 ? high : mHMin;

            // Example: highs 10 and 12 with lows 2 and 4 give mMax 12 and mMin 2, a range of 10
            // degrees for the scale.
            mMax = mMax <= high ? high : mMax;
            mMax = mMax <= low ? low : mMax;
            mMin = mMin >= low && low != -200 ? low : mMin;
            mMin = mMin >= high && high != -200 ? high : mMin;
            // 获得图标
            mIcons[i] = createBitmap(HcUtil.getIconResource(getContext(), day.getDpheno(), 128));
        }
    }

    private Bitmap createBitmap(int resId) {
    	Drawable drawable = getContext().getResources().getDrawable(resId);
        // Draws the drawable at its intrinsic size; ARGB_8888 keeps transparency, and createBitmap
        // throws IllegalArgumentException if that size is zero or negative.
        Bitmap iconBitmap = Bitmap.createBitmap(
        		drawable.getIntrinsicWidth(), 
        		drawable.getIntrinsicHeight(), 
        		Bitmap.Config.ARGB_8888);        
        Canvas canvas = new Canvas(iconBitmap);  
        drawable.setBounds(0, 0, 
        		drawable.getIntrinsicWidth(),
                drawable.getIntrinsicHeight());  
        drawable.draw(canvas);//将Drawable资源绘制到Canvas中  
		return iconBitmap;
	}

	/**
	 * Strips a Celsius suffix and parses the rest, so "25℃" gives 25; text that is not a number is
	 * logged and returns -200.
	 */
	private int tempToInt(String temp) {
        temp = temp.replace("℃", "").replace("°C", "").trim();
        LOG.Debug("WeatherDetailView tempToInt temp = " + temp);
        int i = -200;
        try {
            i = Integer.valueOf(temp);
        }
        catch (Exception e) {
            e.printStackTrace();
        }
        return i;
    }

    private String getDate(long longTime) {
        mDate.setTime(longTime);
        return mFormat.format(mDate);
    }

    /**
     * Loads sizes from resources and allocates every per-day array with DAYS slots, which is 6 at
     * this point.
     */
    private void init() {
        mDensity = SettingHelper.getScreenMetrics(this.getContext());
        Resources res = getContext().getResources();
        SPACE = (int) res.getDimension(R.dimen.weather_text_divider);
        // One drawable's height serves as the row height for every icon in the layout.
        ICON_HEIGHT = res.getDrawable(R.drawable.daxue).getIntrinsicHeight();
        mTextSize = res.getDimension(R.dimen.home_date_size10);
        mWeekTextSize = res.getDimension(R.dimen.home_push_size12);
        mDateTextSize = res.getDimension(R.dimen.home_other_date_size8);
        mStrokeWidth = res.getDimension(R.dimen.stroke_width);
        mRadius = res.getDimension(R.dimen.point_radius);
        mCalendar = Calendar.getInstance(Locale.CHINA);
        mFormat = new SimpleDateFormat(FORMAT_DAY);
        mDate = new Date();
        mCacheWeeks = mContext.getResources().getStringArray(R.array.main_weeks);
        mDates = new String[DAYS];
        mWeeks = new String[DAYS];
        mWind = new String[DAYS];
        mWeather = new String[DAYS];
        mHighTemp = new int[DAYS];
        mLowTemp = new int[DAYS];
        mHTemp = new String[DAYS];
        mLTemp = new String[DAYS];
        mIcons = new Bitmap[DAYS];
        
    }

    /**
     * Ascent is negative, so descent - ascent is the full line height, rounded up; the paint keeps
     * the size passed in.
     */
    private int getTextHeight(Paint p, float size) {
        p.setTextSize(size);
        Paint.FontMetrics fm = p.getFontMetrics();
        return (int) Math.ceil(fm.descent - fm.ascent);
    }

    private void initPaint() {
        mPath = new Path();

        mTextPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mTextPaint.setColor(0xff000000);
        mTextPaint.setAntiAlias(true);

        // These three calls leave mTextPaint at the week size, so each draw method sets its own
        // size before drawing.
        mTextHeight = getTextHeight(mTextPaint, mTextSize);
        mDateTextHeight = getTextHeight(mTextPaint, mDateTextSize);
        mWeekTextHeight = getTextHeight(mTextPaint, mWeekTextSize);
        // Width of the today label, kept free at the right edge when columns are spaced.
        mTextWidth = mTextPaint.measureText(getContext().getResources().getString(R.string.main_week_today));
        LOG.Debug(TAG + " text Height = " + mTextHeight + " text width = " + mTextWidth);
        mLinPaint = new Paint();
        mLinPaint.setAntiAlias(true);
        mLinPaint.setColor(0xff7CC00E);
        mLinPaint.setStyle(Paint.Style.STROKE);
        mLinPaint.setStrokeWidth(mStrokeWidth);
        mLinPaint.setStrokeJoin(Paint.Join.ROUND);
        mLinPaint.setStrokeCap(Paint.Cap.ROUND);
        // Rounds the polyline joints with a 10 px radius.
        mLinPaint.setPathEffect(new CornerPathEffect(10));
    }

    private void initData() {
        if (mWeatherInfo != null) {
            isFirst = !isFirst;

            mWidth = getMeasuredWidth();
            mHeight = getMeasuredHeight();
            // Example: width 720, density 2, text width 40 gives (720 - 120) / 5 = 120, so columns
            // start at 40, 160 … 640; max(…, 1) avoids dividing by zero when there is one day or
            // none.
            int space = (mWidth - (int)(mDensity * 40 + mTextWidth)) / Math.max(DAYS - 1, 1);
            for (int i = 0; i < DAYS; i++) {
                mX[i] = space * i + (int)(mDensity * 20);
            }

            mY[0] = mTextHeight;
            mY[1] = mY[0] + mTextHeight + SPACE;
            // The date row sits at the bottom edge and the wind row sits one gap and one line
            // above it.
            mY[3] = mHeight - mTextHeight;
            mY[2] = mY[3] - SPACE - mTextHeight;
            // The height left for the curves after the weekday and date rows, six text lines, the
            // icon and five gaps.
            int height = mHeight - mWeekTextHeight - mDateTextHeight - mTextHeight
                    * 6 - ICON_HEIGHT - SPACE * 5;
            int temp = Math.abs(mMax - mMin);
            // all temperatures equal: no vertical spread
            mPixel = temp == 0 ? 0 : (float) height / temp;
            LOG.Debug(TAG + " point height = " + height + " temp = " + temp + " pix = " + mPixel);
            setPoints();
        }
    }

    private void setPoints() {
        mLowPoints.clear();
        mHighPoints.clear();
        // y is the top of the low band, below three weather lines and the icon; j is the bottom of
        // the high band, above the wind row.
        int y = mY[1] + mTextHeight * 3 + ICON_HEIGHT + SPACE;
        int j = mY[2] - SPACE - mTextHeight - (int)(mRadius * 2);
        for (int i = 0; i < DAYS; i++) {
            Point point = new Point();
            point.x = mX[i] + (int)(mRadius * 2);
            if (mLowTemp[i] != -200) {
                // Lows hang down from mLMax: with mLMax 8, a low of 4 and 10 px per degree, the
                // point sits 40 px below y - SPACE.
                point.y = (int) (Math.abs(mLMax - mLowTemp[i]) * mPixel) + y - SPACE;
            } else {
                // A day without a parsed temperature is pinned to the band edge so the polyline
                // still has a point.
                point.y = y - SPACE;
            }
            mLowPoints.add(point);
            point = new Point();
            point.x = mX[i] + (int)(mRadius * 2);
            if (mHighTemp[i] != -200) {
                // Highs rise from mHMin, so the coldest high sits at j - SPACE and warmer days sit
                // higher.
                point.y = j - (int) (Math.abs(mHMin - mHighTemp[i]) * mPixel)
                        - SPACE;
            } else {
                point.y = j - SPACE;
            }
            mHighPoints.add(point);
        }
    }

    private void drawDays(Canvas canvas) {
        if (mWeatherInfo != null) {
            mTextPaint.setTextSize(mDateTextSize);
            for (int i = 0; i < DAYS; i++) {
                canvas.drawText(mDates[i], mX[i], mY[3], mTextPaint);
            }
        }
    }

    private void drawWeather(Canvas canvas) {
        if (mWeatherInfo != null) {
            mTextPaint.setTextSize(TEXT_SIZE * mDensity);
            for (int i = 0; i < DAYS; i++) {
                String str = mWeather[i];
                // Wraps at five characters per line over at most three lines; a 12-character text
                // draws as 5, 5 and 2, and anything past ten characters goes on the third line.
                if(str.length()>5){
                	String firstFive = str.substring(0, 5);
                	canvas.drawText(firstFive, mX[i], mY[1], mTextPaint);
                	str = str.substring(5);
                	if(str.length()>5){
                		String secondFive = str.substring(0, 5);
                    	canvas.drawText(secondFive, mX[i], mY[1]+mTextHeight, mTextPaint);
                    	String residueText = str.substring(5);
                    	canvas.drawText(residueText, mX[i], mY[1]+mTextHeight+mTextHeight, mTextPaint);
                	}else{
                		canvas.drawText(str, mX[i], mY[1]+mTextHeight, mTextPaint);
                	}
                }else{
                	canvas.drawText(str, mX[i], mY[1], mTextPaint);
                }
            }
        }
    }

    private void drawIcon(Canvas canvas) {
        if (mWeatherInfo != null) {
            for (int i = 0; i < DAYS; i++) {
				// The icon sits one text line above the low point and 10 px left of it.
				canvas.drawBitmap(mIcons[i], mLowPoints.get(i).x - 10, mLowPoints.get(i).y
						- mTextHeight - ICON_HEIGHT, null);
            }
        }
    }

    private void drawPoints(Canvas canvas) {
        if (mWeatherInfo != null) {
            // The dots borrow the text paint in the line colour; the old colour is restored so the
            // next frame's text is drawn black again.
            int color = mTextPaint.getColor();
            mTextPaint.setColor(0xff7CC00E);
            for (int i = 0; i < DAYS; i++) {
                canvas.drawCircle(mHighPoints.get(i).x, mHighPoints.get(i).y,
                        mRadius, mTextPaint);
                canvas.drawCircle(mLowPoints.get(i).x, mLowPoints.get(i).y,
                        mRadius, mTextPaint);
            }
            mTextPaint.setColor(color);
        }
    }

    private void drawWind(Canvas canvas) {
        if (mWeatherInfo != null) {
            mTextPaint.setTextSize(mTextSize);
            for (int i = 0; i < DAYS; i++) {
                canvas.drawText(mWind[i], mX[i], mY[2], mTextPaint);
            }
        }
    }

    private void drawTemp(Canvas canvas) {
        if (mWeatherInfo != null) {
            mTextPaint.setTextSize(TEXT_SIZE * mDensity);
            for (int i = 0; i < DAYS; i++) {
                // The low label is drawn just above its dot and the high label one line below its
                // dot, so both labels sit between the two curves.
                canvas.drawText(
                		mLTemp[i],
                        mLowPoints.get(i).x - 10,
                        mLowPoints.get(i).y - mTextHeight + SPACE, mTextPaint);
                canvas.drawText(mHTemp[i], mHighPoints.get(i).x - 10, mHighPoints
                        .get(i).y + mTextHeight, mTextPaint);
            }
        }
    }

    private void drawWeeks(Canvas canvas) {
        if (mWeatherInfo != null) {
            mTextPaint.setTextSize(mWeekTextSize);
            for (int i = 0; i < DAYS; i++) {
                canvas.drawText(mWeeks[i], mX[i], mY[0], mTextPaint);
            }
        }
    }

    private void drawPath(final Canvas canvas) {
        // DAYS > 0 is needed because both polylines start from index 0 of the point lists.
        if (mWeatherInfo != null && DAYS>0) {
            Point point = mHighPoints.get(0);
            mPath.reset();
            mPath.moveTo(point.x, point.y);
            for (int i = 1; i < DAYS; i++) {
            	point = mHighPoints.get(i);
            	if(i==DAYS-1){
            		// The last segment is pushed 10 px right so the line reaches a little past the
            		// final dot.
            		mPath.lineTo(point.x + 10, point.y);
            	}else{
            		mPath.lineTo(point.x, point.y);
            	}
            	
            }

            canvas.drawPath(mPath, mLinPaint);

            mPath.reset();
            point = mLowPoints.get(0);
            mPath.moveTo(point.x, point.y);
            for (int i = 1; i < DAYS; i++) {
            	point = mLowPoints.get(i);
            	if(i==DAYS-1){
            		mPath.lineTo(point.x + 10, point.y);
            	}else{
            		mPath.lineTo(point.x, point.y);
            	}
            }

            canvas.drawPath(mPath, mLinPaint);
        }
    }
}
