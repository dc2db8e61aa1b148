/*
 * Draws a marker bitmap along the view's width at a position set by setValue: values 0 to 200
 * spread over the first two thirds and 200 to 400 over the last third.
 */
package cn.mivino.android.tzdp;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

public class AqiProgressBar extends View {

    private float value = 0;
    
    public AqiProgressBar(Context context) {
        super(context);
    }
    public AqiProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
    public AqiProgressBar(Context context, AttributeSet attrs,
            int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float round_x;
        // x1 comes from integer division. Width 300 gives x1 100 and x2 200, so value 100 lands at
        // 100 and value 300 at 250; above 400 the marker sits at the right edge.
        float x1 = getWidth()/3;
        float x2 = getWidth() - x1;
        if(value <= 200)
        {
            round_x = value * x2 / 200;
        }else if(value <= 400)
        {
            round_x = ((value - 200) * x1 / 200) + x2;
        }else
        {
            round_x =  getWidth();
        }
        Paint paint = new Paint();  
        Bitmap bmp = BitmapFactory.decodeResource(getResources(), R.drawable.xiaosanjiao);  
        // The bitmap is drawn 5 px left of the computed x, at the top edge.
        canvas.drawBitmap(bmp, round_x-5, 0, paint);  
    }
    public void setValue(float aqi)
    {
        value = aqi;
        invalidate();
    }
    
}
