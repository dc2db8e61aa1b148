/*
 * Shows air-quality sites in the same newenv_list_item row layout, reusing rows through a
 * ViewHolder stored as the view's tag. Each bind shows the site address, the reading as text, the
 * level converted by rep from a Chinese ordinal to a Roman numeral, and a colored tag for the
 * air-quality category. Rows are recycled, and the layout is also used with the tag hidden, so
 * every bind resets the tag's visibility, text and background before it may set new ones.
 */
package cn.mivino.android.tzdp.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import cn.mivino.android.tzdp.R;
import cn.mivino.android.tzdp.env.aqi.AirSiteInfo;

import java.util.List;

public class NewHomeAdapter extends BaseAdapter {
	private Context context;
	private List<AirSiteInfo> data;
	private LayoutInflater inflater = null;
	
	public NewHomeAdapter(Context context,List<AirSiteInfo> data){
		this.context = context;
		this.data = data;
		inflater = LayoutInflater.from(context);
	}


	@Override
	public Object getItem(int position) {
		return data.get(position);
	}

	@Override
	public int getCount() {
		return data.size();
	}

	@Override
	public long getItemId(int position) {
		// Every row reports id 0.
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		
		
		ViewHolder holder = null;      
        if (convertView == null) {         
        	holder = new ViewHolder();      
            
        	convertView = inflater.inflate(R.layout.newenv_list_item, null);      

            holder.home_cityname = (TextView)convertView.findViewById(R.id.newenv_list_site_name);      
            holder.home_aqi = (TextView) convertView.findViewById(R.id.newenv_list_city_name); 
            holder.home_level = (TextView) convertView.findViewById(R.id.newenv_list_site_degree);
            holder.home_levelicon = (TextView) convertView.findViewById(R.id.newnv_list_textstate);
            
            convertView.setTag(holder);      
        }else {      
        	holder = (ViewHolder)convertView.getTag();      
        }        
		
		AirSiteInfo info = (AirSiteInfo) getItem(position);
		// Set on every bind because the same layout is shown with the tag hidden in the
		// drinking-water list.
		holder.home_levelicon.setVisibility(View.VISIBLE);
		holder.home_cityname.setText(info.getAddress());
		// The reading is turned into a string by concatenation before display.
		holder.home_aqi.setText(""+info.getRealValue());
		// The level is trimmed before mapping, so " 二级 " gives "II级". getStrLevel must not be
		// null, because trim is called on it directly.
		holder.home_level.setText(rep(info.getStrLevel().trim()));
		// Only the six listed category names set the tag's text and color. A null or unlisted
		// value leaves the tag empty, as a new row shows it.
		holder.home_levelicon.setText("");
		holder.home_levelicon.setBackgroundColor(Color.TRANSPARENT);
		// The six checks are separate ifs, but the names all differ, so at most one matches. The
		// comparison uses the trimmed value while the tag shows the value as stored.
		if(info.getStrAirlevel()!=null){
			if(info.getStrAirlevel().trim().equals("优")){
				 holder.home_levelicon.setText(info.getStrAirlevel());
				 holder.home_levelicon.setBackgroundColor(Color.parseColor("#00E400"));
			}
			if(info.getStrAirlevel().trim().equals("良")){
				holder.home_levelicon.setText(info.getStrAirlevel());
				holder.home_levelicon.setBackgroundColor(Color.parseColor("#F0DB32"));
			}
			if(info.getStrAirlevel().trim().equals("轻度污染")){
				 holder.home_levelicon.setText(info.getStrAirlevel());
				 holder.home_levelicon.setBackgroundColor(Color.parseColor("#FF7E00"));
			}
			if(info.getStrAirlevel().trim().equals("中度污染")){
				holder.home_levelicon.setText(info.getStrAirlevel());
				holder.home_levelicon.setBackgroundColor(Color.parseColor("#FE0000"));
			}
			if(info.getStrAirlevel().trim().equals("重度污染")){
				 holder.home_levelicon.setText(info.getStrAirlevel());
				 holder.home_levelicon.setBackgroundColor(Color.parseColor("#98004B"));
			}
			if(info.getStrAirlevel().trim().equals("严重污染")){
				holder.home_levelicon.setText(info.getStrAirlevel());
				holder.home_levelicon.setBackgroundColor(Color.parseColor("#7D0024"));
				}
		}
		
		return convertView;
	}
	
	public class ViewHolder {      
        TextView home_cityname;      
        TextView home_aqi; 
        TextView home_level;
        TextView home_levelicon;
    }  


	/**
	 * Maps the Chinese ordinals 一级 to 六级 to Roman numerals. For example, "四级" gives "IV级", and any
	 * other string, such as "七级", gives "". str must be non-null because equals is called on it.
	 */
	public String rep(String str){

		  str = (str.equals("一级")?"I级"
				   : str.equals("二级")?"II级"
				   : str.equals("三级")?"III级"
				   : str.equals("四级")?"IV级"
				   : str.equals("五级")?"V级"
				   : str.equals("六级")?"VI级"
				   : "");
		  
		   return str;
	 } 
	


}
