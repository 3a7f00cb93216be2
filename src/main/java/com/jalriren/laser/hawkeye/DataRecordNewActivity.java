/*
 * Shows saved measurement records in a list and lets the user filter them by all, by time window
 * or by tag through a three-tab drop-down menu. Each filter or edit replaces the contents of the
 * shared mDataBeans list in place and then notifies mAdapter, so the list view always reads the
 * same list object. A floating toolbar acts on the adapter's selection to select, invert, cancel
 * or delete records. The tag list chooses the tag for new data, filters by tag, and deletes tags.
 * Adding a tag and editing a remark run in other activities, and their results come back through
 * onActivityResult.
 */
package com.jalriren.laser.hawkeye;

import android.annotation.TargetApi;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.design.widget.FloatingActionButton;
import android.support.v7.app.AppCompatActivity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Toast;

import com.github.rubensousa.floatingtoolbar.FloatingToolbar;
import com.readystatesoftware.systembartint.SystemBarTintManager;
import com.jalriren.laser.adapter.AdapterForNewDataRecord;
import com.jalriren.laser.adapter.AdapterForNewDataRecordTag;
import com.jalriren.laser.db.DataBean;
import com.jalriren.laser.db.DataManager;
import com.jalriren.laser.introduce.DataRecordGuidActivity;
import com.yyydjk.library.DropDownMenu;

import entity.DataRecordEntityTag;

import global.GlobalToast;
import global.SharedPreferencesParamsForSetting;
import global.SharedPreferencesUtil;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;

import me.drakeet.materialdialog.MaterialDialog;

/**
 * The activity is the click listener for the seven refresh rows wired in initTabs, and onClick
 * tells them apart by view id.
 */
public class DataRecordNewActivity extends AppCompatActivity implements View.OnClickListener {
    /**
     * onCreate reads this boolean extra and, when it is true, starts the guide activity on top of
     * this one.
     */
    public static final String INTENT_EXTRA_RUN_GUID = "intent_extra_run_guid";  //判断是否需要进行引导
    /**
     * Request code for the add-tag screen; onActivityResult matches it to insert the returned tag
     * name.
     */
    private static final int TAG_ADD_ADD=1; //table添加标示
    /**
     * Request code for the detail screen; onActivityResult matches it to store the edited remark.
     */
    private static final int TAG_DATA_DETAIL=2; //数据详细的标示
    private ListView mListview; //显示所有的记录列表
    private ListView mListviewForTag; //显示所有的标签列表
    /**
     * Created in initListviewAndAdapter over mDataBeans, so it sees whatever updateData puts in
     * that list.
     */
    private AdapterForNewDataRecord mAdapter; //数据记录列表的适配器
    private AdapterForNewDataRecordTag mAdapterForTag; //标签数据记录列表的适配器
    private DataManager mDataManager = null; //数据管理的对象
    private Handler mHandler = null;
    /**
     * Backing list of mAdapter. updateData clears and refills this same object; assigning a new
     * list here would leave the adapter showing the old one.
     */
    private List<DataBean> mDataBeans = new ArrayList<DataBean>();
    /**
     * Backing list of mAdapterForTag, rebuilt from the database by getDataRecordTagDataAndUpdate.
     */
    private List<DataRecordEntityTag> mDataRecordForTag = new ArrayList<DataRecordEntityTag>();
    private List<String > mTabTitles; //标签题目
    private DropDownMenu mDropDownMenu; //下拉的菜单
    private LayoutInflater mInflater; //下拉的填充器
    /**
     * Index-matched with mTabTitles: all, time, label.
     */
    private List<View> mDropDownChildView; //下拉的view数据
    /**
     * Content view shown beneath the drop-down tabs, handed to setDropDownMenu.
     */
    private View mContent; //填充的view
    private View mContent_tag;  //标签点击填充的view

    private FloatingToolbar mFloatingToolbar; //底部下拉菜单
    private FloatingActionButton mFloatingActionButton; //底部下拉菜单的button

    //以下事刷新的控件
    private LinearLayout mRefreshAllData;
    private LinearLayout mRefreshDataByTime_one_day;
    private LinearLayout mRefreshDataByTime_three_day;
    private LinearLayout mRefreshDataByTime_a_week;
    private LinearLayout mRefreshDataByTime_one_month;
    private LinearLayout mRefreshDataByTime_three_month;
    private LinearLayout mRefreshDataByTime_six_month;

    //以下是底部标签栏
    private ImageView mCustomTagAdd;


    private static final String TAG = "DataRecordNewActivity";
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The order of the init calls matters. mInflater and mDataManager must exist before
        // initDropDownMenu, which inflates the tag view and loads tags. initHandler must run
        // before initListviewAndAdapter posts its delayed load.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_data_record_new);
        this.mInflater = LayoutInflater.from(this);
        this.mDataManager = new DataManager();
        initHandler();  //初始化handler
        initActionBar(); //初始化action bar
        initDropDownMenu(); //初始化下拉菜单
        initCustomAdd(); //初始化自定义条目
        initToolbar(); //初始化底部
        initListviewAndAdapter(); //初始化列表和适配器
        initTabs(); //初始化tabs
        //判断是否需要进行新手引导
        if(getIntent().getExtras().getBoolean(INTENT_EXTRA_RUN_GUID)) {
            startActivity(new Intent(this, DataRecordGuidActivity.class));
        }
    }


    //初始化TAG
    private void initTags(){
        // The tag list lives inside the inflated mContent_tag view rather than the activity
        // layout, so it is looked up on that view.
        mListviewForTag = (ListView) mContent_tag.findViewById(R.id.id_data_record_lv_tag);
        mAdapterForTag = new AdapterForNewDataRecordTag(mDataRecordForTag,this);
        mListviewForTag.setAdapter(mAdapterForTag);
        // A long press makes the pressed tag the one new measurements are saved under.
        mListviewForTag.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
                //存储用户选择的tag，用于存储新的数据
                //获取一个SharedPreferencesUtil对象
                SharedPreferencesUtil  spu=new SharedPreferencesUtil(DataRecordNewActivity.this);
                // Position indexes mDataRecordForTag through the adapter.
                DataRecordEntityTag dataRecordEntityTag = (DataRecordEntityTag)mAdapterForTag.getItem(position);
                spu.setSaveDataRecordTag(dataRecordEntityTag.tag);

                mDropDownMenu.closeMenu();
                //需要做一次更新，因为要去除点击过的tag，替换新的tag
                getDataRecordTagDataAndUpdate();
                GlobalToast.showToast(DataRecordNewActivity.this,"New data will be saved to the label:"+dataRecordEntityTag.tag, Toast.LENGTH_SHORT);
                return true;
            }
        });
        // A short press filters the main list to the records of the pressed tag.
        mListviewForTag.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                //获取点击的ListView实体
                DataRecordEntityTag dataRecordEntityTag = (DataRecordEntityTag)mAdapterForTag.getItem(position);
                long tagid = dataRecordEntityTag.id;
                // Query by the tag's database id. For example, pressing an entry with id 3 shows
                // only the records stored under tag 3.
                List<DataBean> list = mDataManager.selectAllByTagId(tagid);
                updateData(list);
                //进行数据刷新
                mAdapter.notifyDataSetChanged();
                //同时下拉收起下拉界面
                mDropDownMenu.closeMenu();
                GlobalToast.showToast(DataRecordNewActivity.this,"The list shows selections:"+dataRecordEntityTag.tag, Toast.LENGTH_SHORT);
            }
        });
        //标签删除的监听
        mAdapterForTag.setOnDeleteTagListener(new AdapterForNewDataRecordTag.OnDeleteTagListener() {
            @Override
            public void onDeleteTag(long id, final String tag) {
                // Declared final so both button handlers can dismiss it.
                final MaterialDialog dialog = new MaterialDialog(DataRecordNewActivity.this);
                dialog.setTitle("Delete save tags and data")
                        .setMessage("delete"+tag+", Data cannot be recovered after deletion, still delete?")
                        .setPositiveButton("Sure", new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                //删除所有和标签有关的数据
                                mDataManager.deleteDataAndTagByTag(tag);
                                //更新这些view
                                getDataRecordTagDataAndUpdate();
                                mDropDownMenu.closeMenu();
                                //删除的是当前保存的标签时，清除保存标签
                                if(tag.equals(SharedPreferencesParamsForSetting.getInstance().getSavePid())) {
                                    SharedPreferencesUtil  spu=new SharedPreferencesUtil(DataRecordNewActivity.this);
                                    spu.setSaveDataRecordTag(null);
                                }
                                //更新主页面
                                getAllData();
                                dialog.dismiss();
                            }
                        })
                        .setNegativeButton("Cancel", new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                mDropDownMenu.closeMenu();
                                dialog.dismiss();
                            }
                        });
                dialog.show();
            }
        });
        //标签button的添加
        mContent_tag.findViewById(R.id.id_data_record_new_lv_add_btn)
                //屏幕跳转到添加
                .setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The new tag's name returns in onActivityResult under TAG_ADD_ADD.
                        startActivityForResult(new Intent(DataRecordNewActivity.this,DataRecordAddTagActivity.class),TAG_ADD_ADD);
                    }
                });
        //首次加载更新数据
        getDataRecordTagDataAndUpdate();
    }
    /**
     * Rebuilds the tag list from the id-to-name map. Entries with a null name are skipped, so a
     * map {1:"A", 2:null} yields one row. Rows follow HashMap key order, which has no defined
     * order.
     */
    private void getDataRecordTagDataAndUpdate(){
        mDataRecordForTag.clear();
        //拿到所有的标签数据
        HashMap<Long,String> map= mDataManager.selectAllSaveTag();
        for(Long dataKey:map.keySet()){
            String tag = map.get(dataKey);
            if(tag == null)
                continue;
            mDataRecordForTag.add(new DataRecordEntityTag(dataKey,tag));  //更新tag
        }
        //更新界面显示
        mAdapterForTag.notifyDataSetChanged();
    }
    /**
     * 刷新Tabs控件
     */
    private void initTabs(){
        //拿到所有的需要的刷新控件
        mRefreshAllData = (LinearLayout) findViewById(R.id.id_data_record_new_refresh_all);
        // All refresh rows are found in the activity layout by id, each with its own listener
        // registration below.
        mRefreshDataByTime_one_day = (LinearLayout) findViewById(R.id.id_data_record_new_time_one_day);
        mRefreshDataByTime_three_day = (LinearLayout) findViewById(R.id.id_data_record_new_time_three_day);
        mRefreshDataByTime_a_week = (LinearLayout) findViewById(R.id.id_data_record_new_time_a_week);
        mRefreshDataByTime_one_month = (LinearLayout) findViewById(R.id.id_data_record_new_time_a_month);
        mRefreshDataByTime_three_month = (LinearLayout) findViewById(R.id.id_data_record_new_time_three_month);
        mRefreshDataByTime_six_month = (LinearLayout) findViewById(R.id.id_data_record_new_time_six_month);
        //添加点击监听
        mRefreshAllData.setOnClickListener(this);
        mRefreshDataByTime_one_day.setOnClickListener(this);
        mRefreshDataByTime_three_day.setOnClickListener(this);
        mRefreshDataByTime_a_week.setOnClickListener(this);
        mRefreshDataByTime_one_month.setOnClickListener(this);
        mRefreshDataByTime_three_month.setOnClickListener(this);
        mRefreshDataByTime_six_month.setOnClickListener(this);
    }
    private void initHandler(){
        mHandler = new Handler();
    }
    //初始化列表和适配器
    private void initListviewAndAdapter() {
        // Tapping a record opens its detail screen, which can return an edited remark.
        mListview = (ListView) findViewById(R.id.id_data_record_new_lv);
        mListview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                //跳转到详情页
                DataBean dataBean = (DataBean) mAdapter.getItem(position);
                Intent intent = new Intent(DataRecordNewActivity.this,DataDetailActivity.class);
                //附带所有的交互数据
                intent.putExtra(DataDetailActivity.LINEAR_DISTANCE,dataBean.getLinearDistance());
                intent.putExtra(DataDetailActivity.LEVEL_DISTANCE,dataBean.getLevelDistance()); //水平
                intent.putExtra(DataDetailActivity.VERTICAL_HEIGHT,dataBean.getVerticalHeight());//垂直
                intent.putExtra(DataDetailActivity.ANGLE_ELEVATION,dataBean.getAngleOfElevation());//俯仰角
                intent.putExtra(DataDetailActivity.TWO_POINT_HEIGHT,dataBean.getTwoPointHeight());//两点的高度差
                intent.putExtra(DataDetailActivity.ANGLE_COMPASS,dataBean.getAngleOfCompass());//指南角
                intent.putExtra(DataDetailActivity.ANGLE_HORZONTION,dataBean.getAngleOfHorizontion());//水平夹角
                intent.putExtra(DataDetailActivity.POINT_TO_POINT,dataBean.getPointToPointDistance()); //两点间的距离
                intent.putExtra(DataDetailActivity.SPEED,dataBean.getTargetSpeed()); //目标的速度
                intent.putExtra(DataDetailActivity.REMARK,dataBean.getRemark());
                intent.putExtra(DataDetailActivity.DISTANCE_UNIT,dataBean.getConfigUnit()); //单位
                intent.putExtra(DataDetailActivity.DB_ID,dataBean.getId()); //数据库的id

                //修改备注信息
                DataRecordNewActivity.this.startActivityForResult(intent,TAG_DATA_DETAIL);
            }
        });
        // 设置适配器
        mAdapter = new AdapterForNewDataRecord(mDataBeans,this);
        mListview.setAdapter(mAdapter);
        // 延迟加载数据
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                getAllData();
            }
        }, 200);
    }

    /**
     * 获取所有数据
     */
    private void getAllData() {
        // Unfiltered reload used at start, after deletes, and after tag or remark changes.
        List<DataBean> dataBeen = mDataManager.selectAll();
        updateData(dataBeen); //更新
        mAdapter.notifyDataSetChanged(); //刷新顶部listview

    }
    /**
     * Copies the elements into the existing mDataBeans list instead of replacing the field. An
     * empty input leaves the list empty. Callers must notify mAdapter afterwards.
     */
    private void updateData(List<DataBean> dataBeen) {
        this.mDataBeans.clear();
        for(DataBean db : dataBeen){
            mDataBeans.add(db);
        }
    }
    //初始化底部栏
    private void initToolbar() {
        mFloatingToolbar = (FloatingToolbar) findViewById(R.id.floatingToolbar);
        mFloatingActionButton = (FloatingActionButton) findViewById(R.id.id_data_record_fab);
        // Links the button to the toolbar so the two show and hide together.
        mFloatingToolbar.attachFab(mFloatingActionButton);
        mFloatingToolbar.setClickListener(new FloatingToolbar.ItemClickListener() {
            @Override
            public void onItemClick(MenuItem item) {
                switch (item.getItemId()) {
                    //全选
                    case R.id.id_data_record_menu_select_all:
                        mAdapter.selectAll();
                        GlobalToast.showToast(DataRecordNewActivity.this,"Select all data!", Toast.LENGTH_SHORT);
                        break;
                    //反选
                    case R.id.id_data_record_menu_inverse:
                        mAdapter.inverse();
                        GlobalToast.showToast(DataRecordNewActivity.this,"Data inversion!", Toast.LENGTH_SHORT);
                        break;
                    //删除
                    case R.id.id_data_record_menu_delete:
                        // getSelectedIds returns the ids of the selected rows. An empty set means
                        // nothing was selected, and no database call is made.
                        HashSet<Long> deleteIds = mAdapter.getSelectedIds();
                        // getSelectedIds collects the ids of the rows selected in the adapter.
                        if (deleteIds.size() > 0) {
                            // The set is copied into a list because deleteRecordByIds takes a
                            // List.
                            List<Long> deleteIdsList = new ArrayList<Long>();
                            for (Long id : deleteIds) {
                                deleteIdsList.add(id);
                            }
                            // 执行删除操作
                            mDataManager.deleteRecordByIds(deleteIdsList);
                            // The selection is cleared before getAllData reloads the list from the
                            // database without the deleted rows.
                            mAdapter.notifyDataSetChanged();

                            mAdapter.selectCancel(); // 取消所有选择
                            getAllData(); // 重新获取所有数据
                            GlobalToast.showToast(DataRecordNewActivity.this, "successfully deleted!", Toast.LENGTH_SHORT);
                        } else {
                            GlobalToast.showToast(DataRecordNewActivity.this,"Please select the data first, and then delete it!", Toast.LENGTH_SHORT);
                        }
                        break;
                    //取消
                    case R.id.id_data_record_menu_cancel:
                        mAdapter.selectCancel();
                        GlobalToast.showToast(DataRecordNewActivity.this,"cancel selection", Toast.LENGTH_SHORT);
                        break;
                    default:
                        break;
                }
            }

            // Long presses on toolbar items do nothing.
            @Override
            public void onItemLongClick(MenuItem item) {

            }
        });
    }

    /**
     *  个性化添加
     */
    private void initCustomAdd(){
        // The add icon only shows a toast; it does not open another screen.
        mCustomTagAdd  = (ImageView)findViewById(R.id.id_data_record_tag_add);
        mCustomTagAdd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                GlobalToast.showToast(DataRecordNewActivity.this,"Jump to add page", Toast.LENGTH_SHORT);
            }
        });
    }


    private void initActionBar(){
        initStatusbar();
    }


    private void initStatusbar() {
        // The translucent status flag exists from KitKat (API 19), so older devices keep the
        // default status bar.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            //透明状态栏
            setTranslucentStatus(true);

            // The tint manager draws a colored view behind the now translucent status bar, using
            // colorStatusBar.
            SystemBarTintManager tintManager = new SystemBarTintManager(this);
            //设置系统栏设置颜色
            tintManager.setStatusBarTintEnabled(true);
            //给状态栏设置颜色
            tintManager.setStatusBarTintResource(R.color.colorStatusBar);

        }
    }
    @TargetApi(Build.VERSION_CODES.KITKAT)
    private void setTranslucentStatus(boolean on) {
        Window win = getWindow();
        WindowManager.LayoutParams winParams = win.getAttributes();
        // Only this bit changes. With on it is ORed in; otherwise it is cleared by ANDing with its
        // complement, and other window flags stay as they were.
        final int bits = WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS;
        if (on) {
            winParams.flags |= bits;
        } else {
            winParams.flags &= ~bits;
        }
        win.setAttributes(winParams);
    }

    /**
     * Takes a View so it has the shape of a click handler; it only closes the activity.
     */
    public void comeBack(View view){
         finish();
    }


    /**
     * 初始化下拉菜单
     */
    private void initDropDownMenu(){
       // Builds the three tabs; the tag view must be inflated before initTags runs on it.
       this.mDropDownMenu  = (DropDownMenu) findViewById(R.id.dropDownMenu);
        //设置drop-down的按钮
        this.mTabTitles = new ArrayList<>();
        this.mTabTitles.add("all");
        this.mTabTitles.add("time");
        this.mTabTitles.add("Label");

        // Inflated with a null parent because DropDownMenu takes ownership of these views.
        View timeViewByAll  = mInflater.inflate(R.layout.drop_down_menu_all,null);
        View timeViewByTime = mInflater.inflate(R.layout.drop_down_menu_time,null);
        // mContent_tag is kept in a field because initTags searches it for the tag list and add
        // button.
        mContent_tag = mInflater.inflate(R.layout.drop_down_menu_tag,null);
        //下拉菜单下方的内容view
        mContent = mInflater.inflate(R.layout.drop_down_menu_content,null);
        //标签的设置
        initTags();
        //菜单分类
        this.mDropDownChildView = new ArrayList<>();
        this.mDropDownChildView.add(timeViewByAll);
        this.mDropDownChildView.add(timeViewByTime);
        this.mDropDownChildView.add(mContent_tag);

        // Titles and child views are paired by index, so both lists must keep the same order and
        // length.
        this.mDropDownMenu.setDropDownMenu(mTabTitles,mDropDownChildView,mContent);
    }


    @Override
    public void onClick(View view) {
        // currEnum stays null for the "all" row and unknown ids. The "all" case reloads on its
        // own, and the shared date query below runs only for a time window.
        DataManager.DateFilterEnum currEnum = null;
        String message = null;
        switch (view.getId()){
            case R.id.id_data_record_new_refresh_all:
                //全部刷新
                getAllData();
                //收起展开的下拉菜单
                mDropDownMenu.closeMenu();
                GlobalToast.showToast(this,"Reload complete!", Toast.LENGTH_SHORT);
                break;
            case R.id.id_data_record_new_time_one_day:
                //一天条件下
                currEnum = DataManager.DateFilterEnum.Within_One_Day;
                message = "List Display Selection: Data within a day";
                break;
            case R.id.id_data_record_new_time_three_day:
                //三天条件下
                currEnum = DataManager.DateFilterEnum.Within_Three_Days;
                message = "List display selection: data within three days";
                break;
            case R.id.id_data_record_new_time_a_week:
                //一周条件下
                currEnum = DataManager.DateFilterEnum.Within_A_Week;
                message = "List display selection: data within a week";
                break;
            case R.id.id_data_record_new_time_a_month:
                //一月条件下
                currEnum = DataManager.DateFilterEnum.Within_A_Month;
                message = "List Display Selection: Data within a month";
                break;
            case R.id.id_data_record_new_time_three_month:
                //三个月条件下
                currEnum = DataManager.DateFilterEnum.Within_Three_Month;
                message = "List display selection: data within three months";
                break;
            case R.id.id_data_record_new_time_six_month:
                //六个月条件下
                currEnum = DataManager.DateFilterEnum.Within_Six_Month;
                message = "List display options: half year data";
                break;
            default:
                currEnum = null;
                break;
        }
        if(null != currEnum){
            // The current time is the reference point, so Within_One_Day returns records from the
            // last day counted back from now.
            List<DataBean> dataBeen = mDataManager.selectAllByDate(new Date(),currEnum);
            //拿到后刷新数据
            updateData(dataBeen);
            //收起展开的下拉菜单
            mDropDownMenu.closeMenu();
            mAdapter.notifyDataSetChanged();
            GlobalToast.showToast(this,message, Toast.LENGTH_SHORT);
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // 拦截back键
        if (keyCode == KeyEvent.KEYCODE_BACK && mFloatingToolbar.isShown()) {
            mFloatingToolbar.hide();
            return true;
        }

        return super.onKeyDown(keyCode, event);
    }

    /**
     * 处理添加标签和修改备注的返回结果
     * @param requestCode
     * @param resultCode
     * @param data
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Results other than RESULT_OK, such as a cancelled add, change nothing.
        if(requestCode==TAG_ADD_ADD&&resultCode==RESULT_OK){
            // The add screen returns the name under "TAG_NAME"; a missing name skips the insert.
            String tagName = data.getStringExtra("TAG_NAME");
            if(null!=tagName){
                //添加到数据库
                mDataManager.insertTagInTagTable(tagName);
                //更新界面显示
                getDataRecordTagDataAndUpdate();
            }
        }else if(requestCode==TAG_DATA_DETAIL&&resultCode==RESULT_OK){
            // Stores the remark returned under REMARK for the record id under "ID", then reloads
            // so the list shows the new text.
            mDataManager.updateRemarkById(data.getExtras().getString(DataDetailActivity.REMARK),
                    data.getExtras().getLong("ID"));
            //在更新一次页面
            getAllData();
        }
        super.onActivityResult(requestCode, resultCode, data);
    }
}
