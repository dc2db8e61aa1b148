/*
 * Shows drinking-water sites in a ListView using the shared newenv_list_item row layout. getView
 * inflates a row only when none is recycled, stores its four TextViews in a ViewHolder kept as the
 * row's tag, and reads them back when the row is reused. Each bind fills in the address and area,
 * turns the numeric level into a Roman-numeral label through rep, and hides the status tag.
 * getCount and getItem read the list reference given to the constructor, so later changes to that
 * list appear after notifyDataSetChanged.
 */
package cn.mivino.android.tzdp.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import cn.mivino.android.tzdp.R;
import cn.mivino.android.tzdp.env.drinkwater.DrinkWaterSiteInfo;

import java.util.List;

public class NewDrinkAdapter extends BaseAdapter {
	private Context context;
	private List<DrinkWaterSiteInfo> data;
	private LayoutInflater inflater = null;
	
	public NewDrinkAdapter(Context context, List<DrinkWaterSiteInfo> data){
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
            
        	// Runs only for a new row; the holder lookups below are done once per inflated view
        	// and then reused through the tag.
        	convertView = inflater.inflate(R.layout.newenv_list_item, null);      

            holder.home_cityname = (TextView)convertView.findViewById(R.id.newenv_list_site_name);      
            holder.home_aqi = (TextView) convertView.findViewById(R.id.newenv_list_city_name); 
            holder.home_level = (TextView) convertView.findViewById(R.id.newenv_list_site_degree);
            holder.home_levelicon = (TextView) convertView.findViewById(R.id.newnv_list_textstate);
            
            convertView.setTag(holder);      
        }else {      
        	holder = (ViewHolder)convertView.getTag();      
        }        
		
		
		DrinkWaterSiteInfo info = (DrinkWaterSiteInfo) getItem(position);
		// The shared layout's status tag is unused for water sites.
		holder.home_levelicon.setVisibility(View.GONE);
		holder.home_cityname.setText(info.getAddress());
		holder.home_aqi.setText(info.getArea());
		holder.home_level.setText(rep(info.getLevel()));
		
	
		return convertView;
	}
	
	public class ViewHolder {      
        TextView home_cityname;      
        TextView home_aqi; 
        TextView home_level;
        TextView home_levelicon;
    }  


	/**
	 * Maps levels 1 to 6 to Roman numerals with the 级 suffix. For example, 3 gives "III级", and 0,
	 * 7 or any negative value gives an empty string.
	 */
	public String rep(int level){
		return  (level == 1 ? "I级" 
				: level == 2 ? "II级" 
				: level == 3 ? "III级" 
				: level == 4 ? "IV级" 
				: level == 5 ? "V级" 
				: level == 6 ? "VI级" 
				: "");
	}




}
