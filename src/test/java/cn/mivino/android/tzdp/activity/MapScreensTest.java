/*
 * Opens each map screen without extras and checks the markers it builds from the server's site
 * lists. map() temporarily appends a site without coordinates to the server's live list, expects
 * markers only for the other sites plus the device marker, taps one site's marker, reads its info
 * window, and taps that window to check the intent started for a result; the added site is removed
 * in finally.
 */
package cn.mivino.android.tzdp.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;
import cn.mivino.android.tzdp.R;
import cn.mivino.android.tzdp.TestServer;
import cn.mivino.android.tzdp.city.SearchCityActivity;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.Overlay;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

/** The map screens as their list pages open them; the device is at the default position in Taizhou. */
@RunWith(RobolectricTestRunner.class)
public class MapScreensTest {

    @BeforeClass
    public static void server() {
        TestServer.url();
    }

    /**
     * With a site without coordinates added to the data list {@code key}: one marker per other site; the tap on
     * {@code site} shows the popup texts (name, readings, level, km), the popup opens the detail screen, the tap on
     * the own-position marker added then is taken.
     */
    @SuppressWarnings("unchecked")
    private static void map(Class<? extends Activity> type, int mapId, String key, String site, List<String> texts,
            Class<?> detail, int code, String url) throws Exception {
        // The server's own list object, so the addition below is what the screen receives.
        List<Map<String, Object>> sites = (List<Map<String, Object>>) TestServer.server().data().get(key);
        // Names are collected before the addition, so their count is the expected number of site
        // markers.
        List<String> names = new ArrayList<String>();
        sites.forEach(s -> names.add((String) s.get("name")));
        Map<String, Object> noCoordinates = new HashMap<String, Object>();
        noCoordinates.put("cityid", "331000");
        noCoordinates.put("name", "无坐标站");
        sites.add(noCoordinates);
        try (ActivityController<? extends Activity> c = Robolectric.buildActivity(type).setup()) {
            BaiduMap map = ((MapView) c.get().findViewById(mapId)).getMap();
            // Waiting for exactly names.size() overlays shows the coordinate-less site got no
            // marker; the device marker is then found at that index.
            TestServer.idleUntil(() -> map.getOverlays().size() == names.size());
            List<String> titles = new ArrayList<String>();
            for (Overlay o : map.getOverlays()) {
                titles.add(((Marker) o).getTitle());
            }
            // Markers come in list order, titled by site name.
            assertEquals(names, titles);

            // A site's position in names is also its marker's index among the overlays.
            assertTrue(map.performMarkerClick((Marker) map.getOverlays().get(names.indexOf(site))));
            View popup = map.getShownInfoWindow().getBitmapDescriptor().getView();
            List<String> shown = new ArrayList<String>();
            // Six fields read by id; which ones a screen fills and with what differs per screen,
            // as the expected lists show, and the last is the distance in km.
            for (int id : new int[] {R.id.titletext, R.id.poptextaqi, R.id.poptextleve, R.id.sssz, R.id.dnsz, R.id.poptextjl}) {
                shown.add(((TextView) popup.findViewById(id)).getText().toString());
            }
            assertEquals(texts, shown);
            // The window's click opens the detail screen for a result, with the screen's request
            // code (11, 33 or 22) and the site's detail URL.
            map.getShownInfoWindow().performClick();
            ShadowActivity.IntentForResult next = shadowOf(c.get()).getNextStartedActivityForResult();
            assertEquals(Arrays.asList(detail.getName(), url, code),
                    Arrays.asList(next.intent.getComponent().getClassName(), next.intent.getStringExtra("url"), next.requestCode));

            // The device marker, untitled, at the default latitude 28.656.
            Marker own = (Marker) map.getOverlays().get(names.size());
            assertEquals(Arrays.asList(null, 28.656), Arrays.asList(own.getTitle(), own.getPosition().latitude));
            // The tap on it must be taken (true), not left unhandled.
            assertTrue(map.performMarkerClick(own));
        } finally {
            sites.remove(noCoordinates);
        }
    }

    @Test
    public void airMap() throws Exception {
        map(NewHomeMapActivity.class, R.id.newhome_map, "sites", "黄岩环保大楼", Arrays.asList("黄岩环保大楼", "AQI:63", "等级:良", "",
                "", "15"), NewHomeDetails.class, 11, "http://203.0.113.10:8080/tzdp/html5/airdetail-1300A-0");
    }

    /** A site without a real-time reading shows "--". */
    @Test
    public void drinkingWaterMap() throws Exception {
        map(NewDrinkMapActivity.class, R.id.newdrink_map, "water", "朱溪水库", Arrays.asList("朱溪水库", "", "目标水质类别:II类",
                "实时水质类别:--", "当年水质类别:II类", "78"), NewDrinkDetails.class, 33,
                "http://203.0.113.1:8080/tzdp/html5/waterdetail-331000-03-3");
    }

    @Test
    public void boundarySectionMap() throws Exception {
        map(NewFraMapActivity.class, R.id.newfra_map, "surfacewater", "椒江口", Arrays.asList("椒江口", "实时水质类别:劣V类", "",
                "当年水质类别:V类", "目标水质类别:III类", "6"), NewFraDetails.class, 22,
                "http://203.0.113.1:8080/tzdp/html5/waterdetail-33100202-2");
    }

    /** The markers wait for the city's geocode: a place the geocoder doesn't know gives none. */
    @Test
    public void unknownCityGivesNoMarkers() throws Exception {
        // titname is static, so the screen reads this city name, and it would stay set for later
        // tests without the finally block putting back 台州市.
        SearchCityActivity.titname = "未知市";
        try (ActivityController<NewHomeMapActivity> c = Robolectric.buildActivity(NewHomeMapActivity.class).setup()) {
            // A failed geocode ends in this toast, the signal that no markers will follow.
            TestServer.idleUntil(() -> "抱歉，未能找到结果".equals(ShadowToast.getTextOfLatestToast()));
            assertEquals(0, ((MapView) c.get().findViewById(R.id.newhome_map)).getMap().getOverlays().size());
        } finally {
            SearchCityActivity.titname = "台州市";
        }
    }
}
