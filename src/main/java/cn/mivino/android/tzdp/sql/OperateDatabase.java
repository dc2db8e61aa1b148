/*
 * Every public method builds a fresh DatabaseHelper, does its reads or writes, and closes the
 * helper in a finally block, so no connection outlives a call. The catalogue is filled once, when
 * the database file is first created. city and city_data are keyed by the same id and are written
 * together by insertCity and delectCity. city_data's aqi and seq start empty and are filled later
 * by the two updateCityDate overloads. air_cache holds at most one row per city.
 */
package cn.mivino.android.tzdp.sql;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import cn.mivino.android.tzdp.LOG;
import cn.mivino.android.tzdp.R;
import cn.mivino.android.tzdp.city.CityAddInfo;
import cn.mivino.android.tzdp.city.CityInfo;
import cn.mivino.android.tzdp.env.aqi.AirEnvInfo;
import cn.mivino.android.tzdp.env.aqi.AqiAllCityInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * The app's SQLite database: the city catalogue (name to id), the cities the user saved, the data
 * shown for the saved cities, and the last air quality of each city. Every call opens the
 * database and closes it again.
 */
public class OperateDatabase {
	private static final String DB_NAME = "tzdp.db";
	/**
	 * SQLiteOpenHelper runs onCreate only when no database file exists yet. After that, a
	 * different version number leads to onUpgrade instead.
	 */
	private static final int DB_VERSION = 1;

	private static final String TABLE_CATALOGUE = "city_catalogue";
	private static final String TABLE_CITY = "city";
	private static final String TABLE_CITY_DATA = "city_data";
	private static final String TABLE_AIR = "air_cache";

	/**
	 * The helper keeps its context only so that onCreate can read the catalogue arrays from
	 * resources.
	 */
	private static class DatabaseHelper extends SQLiteOpenHelper {
		private Context mContext;

		DatabaseHelper(Context context) {
			super(context, DB_NAME, null, DB_VERSION);
			mContext = context;
		}

		@Override
		public void onCreate(SQLiteDatabase db) {
			// name is the primary key of the catalogue, so a name maps to exactly one id. The
			// other three tables are keyed by the city id.
			db.execSQL("CREATE TABLE " + TABLE_CATALOGUE + " (name TEXT PRIMARY KEY, id TEXT NOT NULL)");
			db.execSQL("CREATE TABLE " + TABLE_CITY + " (id TEXT PRIMARY KEY, name TEXT, type INTEGER)");
			db.execSQL("CREATE TABLE " + TABLE_CITY_DATA + " (id TEXT PRIMARY KEY, name TEXT, aqi INTEGER, seq INTEGER)");
			db.execSQL("CREATE TABLE " + TABLE_AIR + " (city_id TEXT PRIMARY KEY, aqi INTEGER, pollutants TEXT,"
					+ " level TEXT, descr TEXT, date TEXT, warn TEXT, update_time INTEGER)");
			// The catalogue is the cities of the picker, in the picker's order.
			String[] names = mContext.getResources().getStringArray(R.array.data_city_names);
			String[] ids = mContext.getResources().getStringArray(R.array.data_city_ids);
			// names[i] is paired with ids[i], so both arrays must have the same order, and ids
			// needs at least as many entries as names. For a repeated name, insert reports the
			// conflict by returning -1, so the first pair stays.
			for (int i = 0; i < names.length; i++) {
				ContentValues values = new ContentValues();
				values.put("name", names[i]);
				values.put("id", ids[i]);
				db.insert(TABLE_CATALOGUE, null, values);
			}
		}

		@Override
		public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		}
	}

	private static DatabaseHelper open(Context context) {
		// The helper is given the application context, so it never holds on to an activity.
		return new DatabaseHelper(context.getApplicationContext());
	}

	/**
	 * The saved cities, the last saved first.
	 */
	public static List<CityInfo> getCitys(Context context) {
		List<CityInfo> citys = new ArrayList<CityInfo>();
		DatabaseHelper helper = open(context);
		try {
			Cursor cursor = helper.getReadableDatabase().query(TABLE_CITY, new String[] { "id", "name", "type" },
					null, null, null, null, "rowid DESC");
			try {
				while (cursor.moveToNext()) {
					CityInfo info = new CityInfo();
					info.setId(cursor.getString(0));
					info.setName(cursor.getString(1));
					info.setType(cursor.getInt(2));
					citys.add(info);
				}
			} finally {
				cursor.close();
			}
		} finally {
			helper.close();
		}
		return citys;
	}

	/**
	 * The id of the catalogue city with this name, or null for a name it doesn't hold.
	 */
	public static String getCityId(Context context, String name) {
		String id = null;
		DatabaseHelper helper = open(context);
		try {
			Cursor cursor = helper.getReadableDatabase().query(TABLE_CATALOGUE, new String[] { "id" },
					"name = ?", new String[] { name }, null, null, null);
			try {
				// Because name is the primary key, at most one row can match.
				if (cursor.moveToFirst()) {
					id = cursor.getString(0);
				}
			} finally {
				cursor.close();
			}
		} finally {
			helper.close();
		}
		return id;
	}

	/**
	 * Saves the city (a city saved again replaces its row) and gives it a row in the city data.
	 */
	public static void insertCity(Context context, CityInfo info) {
		DatabaseHelper helper = open(context);
		try {
			SQLiteDatabase db = helper.getWritableDatabase();
			ContentValues values = new ContentValues();
			values.put("id", info.getId());
			values.put("name", info.getName());
			values.put("type", info.getType());
			// A city saved again gets its new name and type.
			db.insertWithOnConflict(TABLE_CITY, null, values, SQLiteDatabase.CONFLICT_REPLACE);

			ContentValues data = new ContentValues();
			data.put("id", info.getId());
			data.put("name", info.getName());
			// IGNORE keeps an existing data row, so saving a city again does not wipe the AQI and
			// rank it already has.
			db.insertWithOnConflict(TABLE_CITY_DATA, null, data, SQLiteDatabase.CONFLICT_IGNORE);
		} finally {
			helper.close();
		}
	}

	/**
	 * Removes the saved city and its data.
	 */
	public static void delectCity(Context context, String id) {
		DatabaseHelper helper = open(context);
		try {
			SQLiteDatabase db = helper.getWritableDatabase();
			db.delete(TABLE_CITY, "id = ?", new String[] { id });
			// An id that is not saved deletes nothing. The city's row in air_cache is left in
			// place, so getAirInfo still returns it.
			db.delete(TABLE_CITY_DATA, "id = ?", new String[] { id });
		} finally {
			helper.close();
		}
	}

	/**
	 * The data of the saved cities (name, AQI and rank; their weather is not kept), the last saved
	 * first.
	 */
	public static List<CityAddInfo> getCityDatas(Context context) {
		List<CityAddInfo> datas = new ArrayList<CityAddInfo>();
		DatabaseHelper helper = open(context);
		try {
			Cursor cursor = helper.getReadableDatabase().query(TABLE_CITY_DATA,
					new String[] { "id", "name", "aqi", "seq" },
					null, null, null, null, "rowid DESC");
			try {
				while (cursor.moveToNext()) {
					CityAddInfo info = new CityAddInfo();
					info.setId(cursor.getString(0));
					info.setName(cursor.getString(1));
					// aqi and seq stay NULL until updateCityDate sets them. Android's cursor reads
					// NULL as 0.
					info.setAqi(cursor.getInt(2));
					info.setSeq(cursor.getInt(3));
					datas.add(info);
				}
			} finally {
				cursor.close();
			}
		} finally {
			helper.close();
		}
		return datas;
	}

	/**
	 * Keeps the city's air quality (without its sites), replacing the one kept before.
	 */
	public static void insertAirInfo(AirEnvInfo info, Context context) {
		DatabaseHelper helper = open(context);
		try {
			ContentValues values = new ContentValues();
			values.put("city_id", info.getCityId());
			values.put("aqi", info.getAqi());
			values.put("pollutants", info.getPollutants());
			values.put("level", info.getLevel());
			values.put("descr", info.getDesc());
			values.put("date", info.getDate());
			values.put("warn", info.getWarn());
			values.put("update_time", info.getUpdateTime());
			// city_id is the primary key, so REPLACE keeps exactly one row per city.
			helper.getWritableDatabase().insertWithOnConflict(TABLE_AIR, null, values, SQLiteDatabase.CONFLICT_REPLACE);
		} finally {
			helper.close();
		}
	}

	/**
	 * The air quality kept for the city, or null when none is kept.
	 */
	public static AirEnvInfo getAirInfo(Context context, String cityId) {
		AirEnvInfo info = null;
		DatabaseHelper helper = open(context);
		try {
			Cursor cursor = helper.getReadableDatabase().query(TABLE_AIR,
					new String[] { "city_id", "aqi", "pollutants", "level", "descr", "date", "warn", "update_time" },
					"city_id = ?", new String[] { cityId }, null, null, null);
			try {
				// city_id is the primary key, so at most one row matches.
				if (cursor.moveToFirst()) {
					info = new AirEnvInfo();
					info.setCityId(cursor.getString(0));
					info.setAqi(cursor.getInt(1));
					info.setPollutants(cursor.getString(2));
					info.setLevel(cursor.getString(3));
					info.setDesc(cursor.getString(4));
					info.setDate(cursor.getString(5));
					info.setWarn(cursor.getString(6));
					info.setUpdateTime(cursor.getLong(7));
				}
			} finally {
				cursor.close();
			}
		} finally {
			helper.close();
		}
		return info;
	}

	/**
	 * Sets the AQI of the saved city; a city that isn't saved is left out.
	 */
	public static void updateCityDate(Context context, AirEnvInfo info) {
		ContentValues values = new ContentValues();
		values.put("aqi", info.getAqi());
		// Each overload fills only its own column, so setting the AQI leaves the rank alone and
		// the other way round.
		updateCityData(context, info.getCityId(), values);
	}

	/**
	 * Sets the rank of the saved city; a null rank (the ranking doesn't hold the asked city)
	 * changes nothing.
	 */
	public static void updateCityDate(Context context, AqiAllCityInfo.CityRank rank) {
		// With a null rank, no database is opened at all.
		if (rank == null) {
			return;
		}
		ContentValues values = new ContentValues();
		values.put("seq", rank.seq);
		updateCityData(context, rank.cityId, values);
	}

	private static void updateCityData(Context context, String cityId, ContentValues values) {
		DatabaseHelper helper = open(context);
		try {
			// update returns the number of rows changed. That number is 0 for a city that is not
			// saved, and it is logged.
			int rows = helper.getWritableDatabase().update(TABLE_CITY_DATA, values, "id = ?", new String[] { cityId });
			LOG.D("OperateDatabase updateCityData id = " + cityId + ", rows = " + rows);
		} finally {
			helper.close();
		}
	}

}
