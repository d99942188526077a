/*
 * Shows nearby organisations as markers on a Baidu map and reloads them as the device's location
 * and the map centre change. init reads the intent; when it carries nonzero coordinates the
 * activity enters single-point mode and draws only the passed entity, otherwise it fetches the
 * category list. The first location fix centres the map and sends a START request, and finishing a
 * drag more than MOVEDIS from the last load centre sends LoadByDis. Each list reply replaces objs
 * and redraws the markers, which carry their entity in a bundle. Tapping a marker opens a popup
 * that links to the organisation's detail page.
 */
package com.mitano.aim.boxuehui;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.dormerex.base.OwnApplyActivity;
import com.dormerex.http.HttpCallback;
import com.dormerex.http.UtilHttp;
import com.dormerex.http.UtilJson2RequestParams;
import com.dormerex.tools.Tool;
import com.dormerex.view.NearMapPop;
import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.InfoWindow;
import com.baidu.mapapi.map.MapPoi;
import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.map.MapStatusUpdate;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.MyLocationConfiguration;
import com.baidu.mapapi.map.MyLocationData;
import com.baidu.mapapi.map.OverlayOptions;
import com.baidu.mapapi.map.Projection;
import com.baidu.mapapi.map.UiSettings;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.utils.DistanceUtil;
import com.mitano.aim.boxuehui.adapter.OrgCateAdapter;
import com.mitano.aim.boxuehui.mode.CateEntity;
import com.mitano.aim.boxuehui.mode.NearOrgEntity;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lidroid.xutils.BitmapUtils;
import com.lidroid.xutils.bitmap.BitmapDisplayConfig;
import com.lidroid.xutils.bitmap.callback.BitmapLoadCallBack;
import com.lidroid.xutils.bitmap.callback.BitmapLoadFrom;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.view.annotation.ContentView;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.lidroid.xutils.view.annotation.event.OnItemClick;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 根据上级目录的页面是否取到了点的坐标， 来标识 是否直接加载点呢，而不取全部的点
 */
@ContentView(R.layout.activity_map_near)
public class NearMapActivity extends OwnApplyActivity implements HttpCallback,
		BaiduMap.OnMapClickListener{
	/**
	 * Loads the popup's avatar from either a local asset or a remote URL; it is created in init
	 * and first used on a marker tap.
	 */
	private BitmapUtils bitmapUtils;
	@ViewInject(R.id.ll_top)
	private LinearLayout top_layout;
	@ViewInject(R.id.btn_lbs_list)
	private Button listBn;
	@ViewInject(R.id.btn_lbs_update)
	private Button btnLbsUpdate;
	@ViewInject(R.id.lbs_compass)
	private Button btnLbsCompass;
	@ViewInject(R.id.btn_back)
	private ImageButton btnBack;
	@ViewInject(R.id.btn_map_top)
	private Button btn;
	@ViewInject(R.id.tv_type)
	private TextView tvType;
	
	/**
	 * Arrow icons on tv_type (down while the category list is closed, up while open). Their bounds
	 * are set in initBaiduMap because setCompoundDrawables draws a drawable using its bounds.
	 */
	private Drawable downDrawable;
	private Drawable topDrawable;
	
	
	@ViewInject(R.id.listView_0)
	private ListView mListView0;
	@ViewInject(R.id.listView_1)
	private ListView mListView1;
	@ViewInject(R.id.llt_cate)
	private LinearLayout layout;
	private Gson gson;
	/**
	 * Entity passed as "obj"; in single-point mode it becomes singleOrg and is the only marker
	 * drawn.
	 */
	private NearOrgEntity passedOrg;
	/**
	 * Coordinates from the intent. A value of 0 counts as absent, and single-point mode needs both
	 * to be nonzero.
	 */
	private double longtitude;
	private double latitude;
	//从NearActivity传过来的经纬度，singleOrg是用来存储他们
	private NearOrgEntity singleOrg;
	/**
	 * Defaults to 101 when the intent has no "type"; only 101 hides the top bar.
	 */
	private int type;
	/**
	 * Request flags passed to sendPost. The same value comes back as paramFlag in onParams and
	 * callbackflag in onSuccess, so each one must stay distinct; the category, city and sort flags
	 * (0–2) do not overlap the list flags (10–16).
	 */
	private static final int START = 10;
	private static final int REFRESH = 11;
	private static final int LOADMORE = 12;//加载更多
	private static final int LoadByDis = 16;//默认就是附近的列表，按照地理的远近来定
	private static final int GETCATEGORY = 0;
	private static final int GETCITY = 1;
	private static final int GETSORT  = 2;
	
	@ViewInject(R.id.bmapView) 
	private MapView mapView;
	private BaiduMap mBaiduMap;
	BitmapDescriptor mCurrentMarker;
	BitmapDescriptor bd =null;
	private InfoWindow mInfoWindow;
	private LocationClient mLocClient;
	/**
	 * Fed with fixes by mLocClient, which initBaiduMap registers and starts.
	 */
	private  MyLocationListenner myListener = new MyLocationListenner();
	private  MyOnMarkerClickListener markerListener = new MyOnMarkerClickListener();
	// 标示当前的模式:FOLLOWING跟随 COMPASS罗盘,NORMAL普通
	private MyLocationConfiguration.LocationMode mCurrentMode = MyLocationConfiguration.LocationMode.COMPASS;

	private UiSettings mUiSettings;
	private boolean signshow = false;

	/**
	 * Set once in init and never cleared, so every later initOverlay call draws only singleOrg.
	 */
	private boolean singlePointMode = false;
	/**
	 * True until the first fix is handled. btn_lbs_update sets it again so that the next fix
	 * recentres the map and reloads.
	 */
	boolean isFirstLoc = true;
	//罗盘方向
	private int direction = 0;
	//当前的分类ID
	private int defaultCate = 0;
	//当前的城市
	private int defaultCity = 0;
	//当前的排序
	private int defaultSort = 0;
	//数据库列表记录最后一条的 下拉获取的
	private int lastdownid = 20;
	//最后一次手动搜索的关键词
	private String defaultKey = "";
	
	/**
	 * Entities currently drawn. Each list reply replaces it before resetOverlay runs.
	 */
	private List<NearOrgEntity> objs = new ArrayList<NearOrgEntity>();
	
	/**
	 * Markers created by initOverlay, in the same order as objs. The marker click listener finds a
	 * tapped marker by identity in this list.
	 */
	private List<Marker> markers = new ArrayList<Marker>();
	
	ArrayList<CateEntity> cateList = new ArrayList<CateEntity>();
	
	ArrayList<CateEntity> childCateList = new ArrayList<CateEntity>();
	/**
	 * 自定义顶部pop,以及pop里item对应的适配器
	 */
	private NearMapPop nearMapPop = null;
	private OrgCateAdapter cateAdapter;
	private OrgCateAdapter childCateAdapter;
	private LocationApplication instanceApp = LocationApplication.getInstance();
	
	/**
	 * The START, REFRESH, LOADMORE and LoadByDis requests send the same fields: the selected
	 * category and the current map centre (centerLon/centerLat). The flag only decides which branch in
	 * onSuccess handles the reply.
	 */
	@Override
	public RequestParams onParams(int paramFlag) {
		RequestParams params;
		Map<String, Object> mapParams = new HashMap<String, Object>();
		// Every flag not listed here, GETCATEGORY included, sends an empty parameter map.
		switch (paramFlag) {
		case START:
			mapParams.put("cat_id", defaultCate);
			mapParams.put("lon", centerLon);
			mapParams.put("lat", centerLat);
			Log.i("xixihaha", "开始"+mapParams.toString());
			break;
		case REFRESH:
			mapParams.put("cat_id", defaultCate);
			mapParams.put("lon", centerLon);
			mapParams.put("lat", centerLat);
			Log.i("xixihaha", "刷新"+mapParams.toString());
			break;
		case LOADMORE:
			mapParams.put("cat_id", defaultCate);
			mapParams.put("lon", centerLon);
			mapParams.put("lat", centerLat);
			Log.i("xixihaha", "加载"+mapParams.toString());
			break;
		case LoadByDis:
			mapParams.put("cat_id", defaultCate);
			mapParams.put("lon", centerLon);
			mapParams.put("lat", centerLat);
			Log.i("xixihaha", "默认"+mapParams.toString());
			break;
		case GETCITY:
			// City request sends a fixed city id instead of the current location.
			mapParams.put("city_id", 3134);
			Log.i("xixihaha", "GETCITY"+mapParams.toString());
			break;
		case GETSORT:
			break;
		default:
			break;
		}
		params = UtilJson2RequestParams.getRequestParams(mapParams);
		return params;
	}

	@SuppressWarnings("unchecked")
	@Override
	public void onSuccess(String result, int callbackflag) {
		Log.i("xixihaha", result);
		// The START, REFRESH and LoadByDis branches do the same work: parse a JSON array of
		// NearOrgEntity into objs and redraw. LOADMORE replies are ignored.
		switch (callbackflag) {
		case GETCATEGORY:
			cateList = gson.fromJson(result, new TypeToken<ArrayList<CateEntity>>() {}.getType());
			CateEntity cateAll = new CateEntity();
			cateAll.setCat_name("全部类别");
			cateAll.setCat_id(0);
			// Puts an "all categories" entry with id 0 at position 0; id 0 matches defaultCate's
			// initial value.
			cateList.add(0, cateAll);
			cateAdapter = new OrgCateAdapter(this, cateList);
			break;
		case START:
			Log.i("xixihaha", "**************START***************"+result);
			objs.clear();
			objs = gson.fromJson(result, new TypeToken<ArrayList<NearOrgEntity>>() {}.getType());
			resetOverlay();
			break;
		case REFRESH:
			objs.clear();
			objs = gson.fromJson(result, new TypeToken<ArrayList<NearOrgEntity>>() {}.getType());
			resetOverlay();
			break;
		case LOADMORE:
			break;
		case LoadByDis:
			objs.clear();
			objs = gson.fromJson(result, new TypeToken<ArrayList<NearOrgEntity>>() {}.getType());
			resetOverlay();
		default:
			break;
		}
	}

	@Override
	public void init() {
		// The views marked with ViewInject must already be bound here, because the first use of
		// top_layout and btn happens a few lines below.
		type = getIntent().getIntExtra("type", 101);
		longtitude = getIntent().getDoubleExtra("longtitude", 0);
		latitude = getIntent().getDoubleExtra("latitude", 0);
		passedOrg  = (NearOrgEntity) getIntent().getSerializableExtra("obj");
		
		if(type==101){
			//LBS模式不显示顶部信息
			top_layout.setVisibility(View.GONE);
		}else{
			//附近机构模式显示顶部信息
			top_layout.setVisibility(View.VISIBLE);
			btn.setVisibility(View.GONE);
		}
		gson = new Gson();
		bitmapUtils = new BitmapUtils(getApplicationContext());
		mapView = (MapView) findViewById(R.id.bmapView);
		mapView.showZoomControls(false);// 去掉缩放控件
		// Must run before initOverlay below, which adds markers through mBaiduMap.
		initBaiduMap();

		/*在onsuccess 中 进行 参数分类型 加载*/
		if((longtitude != 0)&&(latitude != 0)){
			singlePointMode = true;
			singleOrg = new NearOrgEntity();
			singleOrg.setLongtitude(longtitude + "");
			singleOrg.setLantitude(latitude + "");
			// From here on, singleOrg holds the entity passed as "obj". The two setters above only affect
			// the new object that this assignment replaces.
			singleOrg = passedOrg;
			//第一次等于传过来的点，点以外，就要加载进来
			loadedLat =  latitude;
			// Both loaded and current centre start at the passed point. A later drag is then
			// measured from it.
			loadedLon = longtitude;
			centerLat = loadedLat;
			centerLon = loadedLon;
			initOverlay();
		}else{
			// The category response is handled in onSuccess under GETCATEGORY. Until it arrives,
			// tapping tv_type does nothing, because that handler uses cateAdapter.
			UtilHttp.sendPost("https://app.service.example/app/category", GETCATEGORY, this);
		}
	}

	/**
	 * Draws a single marker at the intent coordinates, using a blank 100x100 view as the icon and
	 * z-index 13. Unlike initOverlay, it attaches no entity to the marker and does not add it to
	 * markers.
	 */
	public void initOverlaySingle(){
		markers.clear();
		Log.i("xixihaha", "++++++++++++++<<<<<<<<<<<<<<<<<<<");

			ImageView iv = new ImageView(this);
			 iv.setLayoutParams(new android.widget.FrameLayout.LayoutParams(100, 100)); 
			 BitmapDescriptor tmp = BitmapDescriptorFactory.fromView(iv);
			 LatLng ll = new LatLng(latitude, longtitude);
			if (tmp != null) {
				OverlayOptions ooA = new MarkerOptions().position(ll).icon(tmp)
						.zIndex(13);
				Marker marker = (Marker) (mBaiduMap.addOverlay(ooA));
				Bundle bundle = new Bundle();

			}
	}
	/**
	 * Sets zoom 16 and turns on the compass. It then starts location updates in bd09ll coordinates
	 * every 5000 ms and wires the marker and map-status listeners. The pop and arrow drawables are
	 * also prepared here.
	 */
	private void initBaiduMap() {
		mBaiduMap = mapView.getMap();
		mUiSettings = mBaiduMap.getUiSettings();
		mUiSettings.setCompassEnabled(true);
		MapStatus mMapStatus = new MapStatus.Builder().zoom(16).build();
		MapStatusUpdate mMapStatusUpdate = MapStatusUpdateFactory
				.newMapStatus(mMapStatus);
		mBaiduMap.setMapStatus(mMapStatusUpdate);

		mBaiduMap.setMyLocationEnabled(true);
		mLocClient = new LocationClient(this);
		mLocClient.registerLocationListener(myListener);
		LocationClientOption option = new LocationClientOption();
		option.setOpenGps(true);// 打开gps
		option.setCoorType("bd09ll"); // 设置坐标类型
		option.setScanSpan(5000);
		mLocClient.setLocOption(option);
		mLocClient.start();

		mBaiduMap.setOnMarkerClickListener(markerListener);
		nearMapPop = new NearMapPop(this);
		downDrawable = getResources().getDrawable(R.drawable.ico_down);
		downDrawable.setBounds(0, 0, downDrawable.getMinimumWidth(), downDrawable.getMinimumHeight());
		
		topDrawable = getResources().getDrawable(R.drawable.ico_top);
		topDrawable.setBounds(0, 0, topDrawable.getMinimumWidth(), topDrawable.getMinimumHeight());
		mBaiduMap.setOnMapStatusChangeListener(onMapStatusChangeListener);
	}

	/**
	 * 清除所有Overlay
	 */
	public void clearOverlay() {
		// Removes everything drawn on the map. The markers list is left unchanged.
		mBaiduMap.clear();
	}

	//根据数据 添加气泡
	private void resetOverlay(){
		// Clearing first keeps markers from the previous reply from staying on the map next to the
		// new ones.
		mBaiduMap.clear();
		initOverlay();
	}
	/**
	 * 重新添加Overlay
	 */
	public void initOverlay() {

		// In single-point mode objs is replaced here, so any list reply still ends up showing only
		// singleOrg.
		if (singlePointMode) {
			objs.clear();
			objs.add(singleOrg);
		}
		markers.clear();
		for (NearOrgEntity obj : objs) {
			Log.i("xixihaha", ">>>>>>>>>>>>>>>>>>"+obj.toString());
			
			ImageView iv = new ImageView(this);
			iv.setLayoutParams(new android.widget.FrameLayout.LayoutParams(10, 10));
			
			// 分类图标按文件名对应本地drawable资源
			String[] temp = obj.getCat_image().split("/");
			Log.i("xixihaha", "************&&&&&&&&&&&*******"+temp[temp.length-1]);
			String[] temp2 = temp[temp.length-1].split("\\.");
			Log.i("xixihaha", "***&&&&&&&)&&&&&&&&&&&*******"+temp2[0]);
			int resId1 = getResources().getIdentifier(temp2[0]+"", "drawable", "com.mitano.aim.boxuehui");
			Log.i("xixihaha", obj.getCat_image());
			iv.setImageResource(resId1);
			BitmapDescriptor tmp = BitmapDescriptorFactory.fromView(iv);
			// LatLng takes latitude first, then longitude.
			LatLng ll = new LatLng(obj.getLantitude(), obj.getLongtitude());

			if (tmp != null) {
				OverlayOptions ooA = new MarkerOptions().position(ll).icon(tmp);
				Marker marker = (Marker) (mBaiduMap.addOverlay(ooA));

				Bundle bundle = new Bundle();
				// 在Bundle中可以加入业务需要使用的数据
				bundle.putSerializable("INFO", obj);// 放入的数据的类，实现了Serializable
				// The entity is stored under "INFO", where the marker click listener reads it
				// back.
				marker.setExtraInfo(bundle);
				markers.add(marker);
			}
		}
	}

	@OnClick({ R.id.btn_lbs_update, R.id.btn_lbs_list, R.id.btn_back, R.id.btn_map_top,
		R.id.tv_type , R.id.lbs_compass})
	public void onCateClick(View view){
		// One handler for the buttons listed in the annotation; the view id picks the action.
		switch (view.getId()) {
		//更新列表
		case R.id.btn_lbs_update:
			// The next fix will recentre the map and send START. The REFRESH below reloads around
			// the current centre straight away.
			isFirstLoc = true;
			mLocClient.requestLocation();
			UtilHttp.sendPost("https://app.service.example/train/train_list_d", REFRESH, this);
			break;
		case R.id.btn_lbs_list:
			Intent intent = new Intent(getApplicationContext(),
					NearActivity.class);
			startActivity(intent);
			break;
		case R.id.btn_back:
		case R.id.btn_map_top:	
			onBackPressed();
			break;
		case R.id.tv_type:
			// cateAdapter stays null until the GETCATEGORY reply arrives, and in single-point mode
			// it is never requested.
			if (cateAdapter == null)
				break;
			layout.setVisibility(View.VISIBLE);
			mListView0.setVisibility(View.VISIBLE);
			mListView1.setVisibility(View.INVISIBLE);
			mListView0.setAdapter(cateAdapter);
			cateAdapter.notifyDataSetChanged();
			tvType.setCompoundDrawables(null, null, topDrawable, null);

			tvType.invalidate();
			
			break;
		case R.id.lbs_compass:
			// Turns the map 30° further on each tap and keeps the angle in (−180, 180]. Example:
			// 180 becomes 210, which is stored as −150. Then −150, −120 and so on count back up to
			// 0, because Java's % keeps the sign of the dividend.
			direction = 30 + direction;
			direction = direction % 360;
			if (direction > 180)
				direction -= 360;
			// 转动罗盘设置
			MapStatus ms = new MapStatus.Builder(mBaiduMap.getMapStatus())
					.rotate(direction).zoom(13).build();
			MapStatusUpdate u = MapStatusUpdateFactory.newMapStatus(ms);
			mBaiduMap.animateMapStatus(u);
			
			break;
		default:
			break;
		}
	}
	
	 
	@OnItemClick({R.id.listView_0, R.id.listView_1})
	public void itemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// Both lists close after a pick, and REFRESH reloads with the new defaultCate and the
		// current map centre.
		switch (parent.getId()) {
		case R.id.listView_0:
			/**
			 * 选中父级分类 刷新数据
			 */
			CateEntity tmpCate = (CateEntity) cateAdapter.getItem(position);
			tvType.setText(tmpCate.getCat_name());
			defaultCate = tmpCate.getCat_id();
			tvType.setCompoundDrawables(null, null, downDrawable, null);
			tvType.invalidate();
			mListView0.setVisibility(View.INVISIBLE);
			mListView1.setVisibility(View.INVISIBLE);
			UtilHttp.sendPost("https://app.service.example/train/train_list_d", REFRESH, this);
			break;
		case R.id.listView_1:
			/***
			 * 选中子级 分类 设置子级名称，并刷新数据
			 */
			CateEntity tmpCate1 = (CateEntity) childCateAdapter.getItem(position);
			tvType.setText(tmpCate1.getCat_name());
			defaultCate = tmpCate1.getCat_id();
			tvType.setCompoundDrawables(null, null, downDrawable, null);
			tvType.invalidate();
			//获取 机构数据
			UtilHttp.sendPost("https://app.service.example/train/train_list_d", REFRESH, this);
			mListView0.setVisibility(View.INVISIBLE);
			mListView1.setVisibility(View.INVISIBLE);
			break;
		default:
			break;
		}

	}
	
	@Override
	protected void onPause() {
		// MapView has to receive the activity's pause and resume calls.
		mapView.onPause();
		super.onPause();
	}

	@Override
	protected void onResume() {
		mapView.onResume();
		super.onResume();
	}

	@Override
	protected void onDestroy() {
		// Location updates stop before the map is destroyed. mapView is then set to null, so the
		// listener ignores any fix that arrives late.
		mLocClient.stop();
		// 关闭定位图层
		mBaiduMap.setMyLocationEnabled(false);
		mapView.onDestroy();
		mapView = null;
		super.onDestroy();
	}

	@Override
	public boolean onMapPoiClick(MapPoi arg0) {
		// Returning false leaves POI taps unhandled.
		return false;
	}

	@Override
	public void onMapClick(LatLng latLng) {
		// Any map tap closes an open marker popup.
		mBaiduMap.hideInfoWindow();
	}

	/**
	 * 定位SDK监听函数
	 */
	public class MyLocationListenner implements BDLocationListener {

		/**
		 * Each fix updates the my-location layer and copies position, city and city code into the
		 * application instance. Only the first fix after isFirstLoc is set centres the map and
		 * sends START. The centre is the intent coordinates when both are nonzero, otherwise the
		 * device position.
		 */
		@Override
		public void onReceiveLocation(BDLocation location) {
			// map view 销毁后不在处理新接收的位置
			if (location == null || mapView == null)
				return;
			MyLocationData locData = new MyLocationData.Builder()
					.accuracy(location.getRadius())
					// 此处设置开发者获取到的方向信息，顺时针0-360
					.direction(direction).latitude(location.getLatitude())
					.longitude(location.getLongitude()).build();
			// Direction is the angle last set by the compass button, not a sensor reading.
			mBaiduMap.setMyLocationData(locData);
			instanceApp.setMyLat(location.getLatitude());
			instanceApp.setMyLon(location.getLongitude());
			instanceApp.setCity(location.getCity());
			instanceApp.setCityCode(location.getCityCode());
			if (isFirstLoc) {
				isFirstLoc = false;
				// Redraws before START goes out, so markers already in objs remain on the map
				// while the reply is pending.
				resetOverlay();
				LatLng ll;
				
				if((longtitude != 0)&&(latitude != 0)){
					ll = new LatLng(latitude, longtitude);
					loadedLat =  latitude;
					loadedLon = longtitude;
					centerLat = loadedLat;
					centerLon = loadedLon;
				}else{
					ll = new LatLng(location.getLatitude(),
							location.getLongitude());
					 loadedLat = location.getLatitude();
					 loadedLon = location.getLongitude();
					 centerLat = loadedLat;
					 centerLon = loadedLon;
				}
				MapStatusUpdate u = MapStatusUpdateFactory.newLatLng(ll);
					// 添加动画，可以直观
				mBaiduMap.animateMapStatus(u);
				// The points around this centre are loaded; later drags are measured from it.
				UtilHttp.sendPost("https://app.service.example/train/train_list_d", START, NearMapActivity.this);
				
		
			}
		}
		
		public void onReceivePoi(BDLocation poiLocation) {
		}
	}

	/**
	 * Tracks where each map gesture started and where it came to rest, and reloads when the
	 * resting centre drifts too far from the last load centre.
	 */
	BaiduMap.OnMapStatusChangeListener onMapStatusChangeListener = new BaiduMap.OnMapStatusChangeListener() {

		LatLng startLng;
		LatLng finishLng;
		
		
		@Override
		public void onMapStatusChange(MapStatus arg0) {}

		// Relies on onMapStatusChangeStart having set startLng for this gesture. A tap with no
		// movement also arrives here, and the equality test below then skips the reload.
		@Override
		public void onMapStatusChangeFinish(MapStatus arg0) {
			// centerLat/centerLon track the centre where the map came to rest. Requests use this centre
			// as the search location.
			finishLng = arg0.target;
			
			Log.i("地图", "结束：" + finishLng.longitude + "," + finishLng.latitude);
			centerLon = finishLng.longitude;
			centerLat = finishLng.latitude;
			// loadedLat/loadedLon keep the centre of the last load until a reload moves them to this one.
			Log.e("滑动", instanceApp.getMyLon()+"  "+instanceApp.getMyLat()+";"+loadedLon+"   "+loadedLat+";"+centerLat+"   "+centerLon);
			/**
			 * !!!!不移动直接点击 也会调用该事件。
			 * 1.取参数，获取数据，
			 * 2.如果重新获取，则重新生成相应的图标气泡
			 */
			if((startLng.latitude != finishLng.latitude)||(startLng.longitude != finishLng.longitude)){
				// 经纬坐标转到屏幕坐标，结果未使用
				Projection projection = mBaiduMap.getProjection();
				projection.toScreenLocation(startLng);
				projection.toScreenLocation(finishLng);
				
				
				// DistanceUtil returns metres. Example: with MOVEDIS 1000, a rest 1200 m from the
				// loaded centre reloads and moves the loaded centre to that point. A further 500 m
				// drag then does not reload, because it is measured from the new loaded centre.
				LatLng pt_start = new LatLng(loadedLat, loadedLon);
				LatLng pt_end = new  LatLng(centerLat, centerLon);
				double dis =DistanceUtil.getDistance(pt_start, pt_end);
				if(dis>MOVEDIS){
					Log.e("滑动", "重新取数据"+dis+">"+MOVEDIS);
					loadedLat = centerLat;
					loadedLon = centerLon;
					UtilHttp.sendPost("https://app.service.example/train/train_list_d", LoadByDis, NearMapActivity.this, false);
				}
				
			}
		}

		@Override
		public void onMapStatusChangeStart(MapStatus arg0) {
			startLng = arg0.target;
			Log.i("地图", "开始：" + startLng.longitude + "," + startLng.latitude);
		}
	};

	/**
	 * Current map centre used as the search location. It is set on the first fix and at the end of
	 * each map gesture.
	 */
	private double centerLat;
	private double centerLon;
	/**
	 * Centre of the last location-based load; a reload is triggered by drift away from this point.
	 */
	private double loadedLat;
	private double loadedLon;
	/**
	 * Reload threshold, in metres, for how far the map centre may drift from the loaded centre.
	 */
	private double MOVEDIS = 1000;
	
	
	/**
	 * Builds a popup for the tapped marker from its entity and shows it as an info window. Tapping
	 * the window closes it and opens OrgDetailsActivity with the member_id.
	 */
	public class MyOnMarkerClickListener implements
			BaiduMap.OnMarkerClickListener {

		@Override
		public boolean onMarkerClick(Marker marker) {
			// Only markers recorded by initOverlay match. The method returns true either way, so
			// the tap counts as handled.
			for (final Marker m : markers) {
				if (m == marker) {// 判断点击的是哪一个marker,跳转到相应的页面
					if (nearMapPop != null) {
						//获取当前marker
						final NearOrgEntity tmp = (NearOrgEntity) marker.getExtraInfo().get("INFO");
						LatLng ll = new LatLng(tmp.getLantitude(), tmp.getLongtitude());
						View popup = LayoutInflater.from(NearMapActivity.this).inflate(
								R.layout.view_pop_map, null);
						ImageView ivAvatar = (ImageView) popup.findViewById(R.id.ivAvatar);// 图标
						TextView tvTui = (TextView) popup.findViewById(R.id.tvTui);//推荐
						TextView tvYou = (TextView) popup.findViewById(R.id.tvYou);//有优惠
						TextView tvNmae = (TextView) popup.findViewById(R.id.tvNmae);
						tvTui.setVisibility(View.GONE);//没有 推荐标准就先隐藏
						tvYou.setVisibility(View.GONE);
						// The recommended and discount labels are hidden by default and shown only
						// when their flag equals 1.
						if(1 == tmp.getYou()){
							tvYou.setVisibility(View.VISIBLE);
						}
						if(1 == tmp.getTui()){
							tvTui.setVisibility(View.VISIBLE);
						}
						tvNmae.setText(tmp.getName());
						LatLng ll1 = marker.getPosition();
						// The info window is created from a snapshot of the popup view. For remote
						// pictures, it is therefore built in the load callbacks, after the avatar
						// image has been set.
						if (Tool.isEmpty(tmp.getPic())) {
							bitmapUtils.display(ivAvatar, "assets/near_org_iv.png");
							// The y offset of −100 draws the popup above the marker position.
							InfoWindow mInfoWindow = new InfoWindow(
									BitmapDescriptorFactory.fromView(popup), ll1,
									-100, new InfoWindow.OnInfoWindowClickListener() {
										public void onInfoWindowClick() {
											mBaiduMap.hideInfoWindow();
											//如果是默认图片，其实也都可以 弹出更多
											Intent intent = new Intent(
													NearMapActivity.this,
													OrgDetailsActivity.class);
											intent.putExtra("member_id", tmp.getMember_id());
											startActivity(intent);
										}
							});
							mBaiduMap.showInfoWindow(mInfoWindow);
						}else{
							Log.i("xixihaha", "https://app.service.example/"+tmp.getPic());
							bitmapUtils.display(ivAvatar, "https://app.service.example/"+tmp.getPic(), new BitmapLoadCallBack<ImageView>() {

							@Override
							public void onLoadFailed(ImageView view, String url,
									Drawable arg2) { /** 回调失败 */
							
								// If the remote picture fails to load, the default asset is used
								// and the window is still shown.
								bitmapUtils.display(ivAvatar, "assets/near_org_iv.png");
								InfoWindow mInfoWindow = new InfoWindow(
										BitmapDescriptorFactory.fromView(popup), ll1,
										-100, new InfoWindow.OnInfoWindowClickListener() {
											public void onInfoWindowClick() {
												mBaiduMap.hideInfoWindow();
												//如果是默认图片，其实也都可以 弹出更多
												Intent intent = new Intent(
														NearMapActivity.this,
														OrgDetailsActivity.class);
												intent.putExtra("member_id", tmp.getMember_id());
												startActivity(intent);
											}
									});
								mBaiduMap.showInfoWindow(mInfoWindow);
							}

							@Override
							public void onLoadCompleted(ImageView view, String url,
									final Bitmap bitmap, BitmapDisplayConfig arg3,
									BitmapLoadFrom arg4) {
							// Sets the loaded bitmap on the avatar before the popup snapshot is
							// taken.
							ivAvatar.setImageBitmap(bitmap);

								
									InfoWindow mInfoWindow = new InfoWindow(
										BitmapDescriptorFactory.fromView(popup), ll1,
										-100, new InfoWindow.OnInfoWindowClickListener() {
											public void onInfoWindowClick() {
												mBaiduMap.hideInfoWindow();
												Intent intent = new Intent(
														NearMapActivity.this,
														OrgDetailsActivity.class);
												intent.putExtra("member_id", tmp.getMember_id());
												startActivity(intent);
											}
									});
								mBaiduMap.showInfoWindow(mInfoWindow);

							}
							});
						}
					}
					// Stops scanning once the matching marker has been handled.
					break;
				}
				
			}
			return true;
		}
	}
}
