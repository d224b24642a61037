/*
 * Lists the favourite categories and moves their codes between the phone's local stores and the
 * server, in both directions. Tapping a row opens FavoriteList for that category. The sync button
 * runs initLogTag, which reads every category's stored codes into one JSON object and uploads it
 * in SyncAllTask. The cancel button lets the user pick categories: showSyncConfirm fills
 * selectedCodes, SyncConfirmListener starts FetchServerTask, and handleServerData subtracts the
 * phone's codes from the server's to fill syncData. syncNext then downloads one code per
 * SyncItemTask, each task's onPostExecute calling it again, and every step shares the counters and
 * syncCancelled.
 */
package com.zalnelix.phone.android.yaodian.activity;

import android.view.View;

import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.CheckedTextView;
import java.util.List;
import java.util.Map;

import android.content.DialogInterface;
import android.os.Bundle;
import android.widget.Button;
import android.widget.ListView;
import android.widget.SimpleAdapter;

import com.zalnelix.phone.android.pubblico.activity.BaseActivity;
import com.zalnelix.phone.android.pubblico.data.LocalDataStore;
import com.zalnelix.phone.android.pubblico.util.LogUtil;
import com.zalnelix.phone.android.yaodian.pubblico.view.ConfirmDialog;
import android.widget.Toast;
import com.zalnelix.phone.android.yaodian.R;
import com.zalnelix.phone.android.yaodian.YaodianManager;
import com.zalnelix.phone.android.yaodian.business.FavoriteDaoFactory;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Set;

import org.json.JSONException;
import org.json.JSONObject;

public class MyFavorite extends BaseActivity {
    /**
     * Rows of the main list are the mysave_old names from index 1 on, so position i here matches
     * codes[i], icons[i] and items.get(i).
     */
    private String[] names;// 保存分类名称
    /**
     * Category codes from mysave_values, shifted by one like names; FavoriteItemClickListener2
     * reads codes[position].
     */
    String[] codes;
    private ListView listView;
    private SimpleAdapter adapter;
    /**
     * Holds the multi-choice category list that CancelButtonListener builds.
     */
    ConfirmDialog favoriteDialog;
    /**
     * Shown while SyncAllTask uploads; its onPostExecute dismisses it.
     */
    ConfirmDialog syncDialog;
    /**
     * Shown only while initLogTag reads the local stores on the UI thread.
     */
    ConfirmDialog loadingDialog;
    /**
     * Confirms a server-to-phone sync and then shows its progress; finishSync swaps its listeners,
     * and showSyncConfirm puts confirmListener and cancelListener back.
     */
    ConfirmDialog progressDialog23;
    /**
     * Asks whether to stop a sync, once SyncCancelListener sees totalRecords above zero.
     */
    ConfirmDialog confirmDialog;
    /**
     * Created anew on each CancelButtonListener click and null until then; its row i matches
     * allNames[i] and allCodes[i].
     */
    ListView checkList;
    /**
     * Maps with keys "desc" and "img" that feed the adapter, one per entry of names.
     */
    ArrayList items = new ArrayList();
    YaodianManager storeManager = null;
    LocalDataStore favoriteDao;

    /**
     * Full arrays including entry 0, indexed like the rows of checkList, unlike names and codes.
     */
    private String[] allNames;// 分类名称
    private String[] allCodes;
    boolean[] checkedFlags;

    private Button syncButton;
    private Button cancelButton;
    /**
     * Icons by displayed row; initData reads icons[i] for each entry of names, so mysave_old can
     * hold at most 13 entries, the skipped first one plus these 12.
     */
    private int[] icons = new int[] {// 图标
            R.drawable.ic_save_other, R.drawable.ic_save_pay,
            R.drawable.ic_save_skin, R.drawable.ic_save_street,
            R.drawable.ic_save_cardio, R.drawable.ic_save_external,
            R.drawable.ic_save_head, R.drawable.ic_save_ocular,
            R.drawable.ic_save_prescription, R.drawable.ic_save_kill,
            R.drawable.ic_save_herbs_tea, R.drawable.ic_save_child_woman };
    /**
     * Codes picked in showSyncConfirm; SyncConfirmListener reads them for the request, and
     * handleServerData reads them to tell a whole sync from a per-category one.
     */
    ArrayList selectedCodes;
    ViewHolder viewHolder;

    int syncCount;

    /**
     * Maps each category code to the codes that are on the server but not on the phone; set by
     * handleServerData, and null when mergeFavorites found no server data.
     */
    private HashMap syncData = new HashMap();
    /**
     * Checked by handleServerData, beginSyncToPhone and syncNext, so once it is set the download
     * chain stops at its next step; a task already running still finishes.
     */
    boolean syncCancelled = false;// 标识是否取消同步

    /**
     * Kept as fields so showSyncConfirm can reattach them after finishSync has replaced the
     * dialog's listeners.
     */
    private DialogInterface.OnClickListener confirmListener = new SyncConfirmListener(this);
    private DialogInterface.OnClickListener cancelListener = new SyncCancelListener(this);
    int totalRecords = 0;// 总记录数
    /**
     * One-based position, in the flattened syncData lists, of the code being downloaded;
     * SyncItemTask raises it after each attempt.
     */
    int currentIndex = 1;// 当前的记录数
    /**
     * Counts of downloads that were or were not saved; updateProgress shows them, and they are
     * reset at each run's start and end.
     */
    int successCount = 0;
    int failCount = 0;
    /**
     * Used by the three AsyncTasks for their requests.
     */
    YaodianManager yaodianManager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.my_favorite_new);
        // initData must run first, because initViews hands its items to the adapter.
        initData();
        initViews();
    }

    private void initData() {
        yaodianManager = YaodianManager.getInstance(this);
        loadingDialog = new ConfirmDialog(activity);
        syncDialog = new ConfirmDialog(activity);
        syncDialog.setTitle("收藏同步");
        syncDialog.setContentText((CharSequence) "收藏同步到服务器中,请稍等...");

        favoriteDialog = new ConfirmDialog(activity);// 收藏夹
        favoriteDialog.setTitle("我的收藏");// 设置收藏标题

        favoriteDialog.setConfirmListener(new FavoriteDialogPositiveListener(this));// 点击收藏
        favoriteDialog.setCancelListener(new FavoriteDialogNegativeListener(this));// 点击取消

        // Both resources are read in full; the loop below drops entry 0, which is kept only in
        // allNames and allCodes for the pick list.
        String[] names = getResources().getStringArray(R.array.mysave_old);
        String[] codes = getResources().getStringArray(R.array.mysave_values);// mysave_values

        // One row fewer than the resource: with 13 names the list shows 12, and row 0 is resource
        // entry 1. mysave_values must have at least as many entries as mysave_old, since codes[i +
        // 1] is read.
        this.names = new String[names.length - 1];
        this.codes = new String[this.names.length];
        for (int i = 0; i < this.names.length; i++) {
            this.names[i] = names[i + 1];
            this.codes[i] = codes[i + 1];
            HashMap item = new HashMap();
            item.put("desc", this.names[i]);
            item.put("img", icons[i]);
            items.add(item);
        }

        confirmDialog = new ConfirmDialog(this);// 确定中断同步
        confirmDialog.setContentText((CharSequence) "确定要中断同步收藏吗？");
        confirmDialog.setCancelable(false);
        confirmDialog.setConfirmListener(new SyncStopPositiveListener(this));
        confirmDialog.setCancelListener(new SyncStopNegativeListener(this));

        // setCancelable(false) holds while a sync is offered or running; finishSync makes the
        // dialog cancelable again.
        progressDialog23 = new ConfirmDialog(this);
        progressDialog23.setTitle("确认同步收藏");
        progressDialog23.setCancelable(false);
        progressDialog23.setConfirmListener(confirmListener);
        progressDialog23.setCancelListener(cancelListener);

        storeManager = YaodianManager.getInstance(this);
        // These keep entry 0, matching the rows of checkList, which lists all of mysave_old.
        allNames = getResources().getStringArray(R.array.mysave_old);// 分类名称
        allCodes = getResources().getStringArray(R.array.mysave_values);

        checkedFlags = new boolean[names.length];
    }

    private void initViews() {
        initBackButton();
        setTitle2("我的收藏");

        syncButton = (Button) findViewById(R.id.btn_sync);
        syncButton.setOnClickListener(new SyncButtonListener(this));

        cancelButton = (Button) findViewById(R.id.btn_cancel);
        cancelButton.setOnClickListener(new CancelButtonListener(this));

        listView = (ListView) findViewById(R.id.list);
        // FavoriteAdapter binds each item's "desc" to the text view and "img" to the image view.
        adapter = new FavoriteAdapter(this, this, items,
                R.layout.my_favorite_item, new String[] { "desc", "img" },
                new int[] { R.id.favorite_item_desc, R.id.favorite_item_img });
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new FavoriteItemClickListener2(this));

    }

    /**
     * Uploads the phone's favourites. It opens each category's store from resource index 1 on,
     * keeps the codes string only when it is non-empty, and closes the store each time. For
     * example, if A holds "1,2" and B holds nothing, the request carries {"A":"1,2"}. With no
     * category filled, only a toast is shown; otherwise SyncAllTask sends "all" together with that
     * JSON.
     */
    protected void initLogTag() {// 获取收藏信息
        loadingDialog.show();

        String codes[] = getResources().getStringArray(R.array.mysave_values);// mysave_values
        JSONObject favorites = new JSONObject();
        LocalDataStore daoFactory;
        for (int i = 1, len = codes.length; i < len; i++) {
            daoFactory = FavoriteDaoFactory.create(codes[i], activity);
            String result = daoFactory.getCodesString();
            // Empty categories are left out, so a phone with no favourites gives
            // favorites.length() of zero below.
            if (result != null && !"".equals(result)) {
                try {
                    favorites.put(codes[i], result);
                } catch (JSONException e) {
                    LogUtil.log(e.getMessage());
                }
            }
            // Closed whether or not the category had codes, before the next store is opened.
            daoFactory.close();
        }
        if (favorites.length() == 0) {// 没有一条收藏
            loadingDialog.dismiss();
            Toast.makeText(activity, "手机里还没有收藏过数据", Toast.LENGTH_LONG)
                    .show();
        } else {
            loadingDialog.dismiss();
            // syncDialog stays up until SyncAllTask's onPostExecute dismisses it.
            syncDialog.show();
            new SyncAllTask(this).execute(new String[] { "all",
                    favorites.toString() });
        }
    }

    /**
     * Builds the confirmation text and selectedCodes from the checked rows of checkList, which
     * must exist; FavoriteDialogPositiveListener calls this only after checking that. Title and
     * listeners are set again because finishSync replaced them in the last run.
     */
    final void showSyncConfirm() {
        progressDialog23.setTitle("确认同步收藏");
        progressDialog23.setConfirmListener(confirmListener);
        progressDialog23.setCancelListener(cancelListener);
        String message = "您要同步:";
        selectedCodes = new ArrayList();// 选定的收藏夹分类
        for (int i = 0, lens = allNames.length; i < lens; i++) {
            // Rows are walked in order, so row 0 is met first. If it is checked, only its code is
            // kept and the loop stops, whatever else is checked. With rows 2 and 5 checked
            // instead, selectedCodes is [allCodes[2], allCodes[5]], and the text names both, each
            // followed by two spaces.
            if (checkList.getCheckedItemPositions().get(i)) {// 取当前选中同类
                if (i == 0) {
                    message = message + checkList.getAdapter().getItem(i);
                    selectedCodes.add(allCodes[i]);
                    break;// 跳出循环
                } else {
                    message = message + checkList.getAdapter().getItem(i)
                            + "  ";
                    selectedCodes.add(allCodes[i]);
                }
            } else {
                checkList.getCheckedItemPositions().get(i, false);
            }
        }
        message += " 到手机吗？";
        progressDialog23.setContentText((CharSequence) message);
        progressDialog23.show();
    }

    /**
     * Takes FetchServerTask's reply, which is "[]" when the server had no codes, and builds
     * syncData from it. When selectedCodes is the single code "all", the categories come from the
     * server's keys; otherwise they come from selectedCodes. A parse failure closes the dialog
     * with a toast, and a cancel made during the request stops the run here before any comparison.
     */
    void handleServerData(String result) {
        JSONObject response = null;

        if ("[]".equals(result)) {// 空
            progressDialog23.dismiss();
            Toast.makeText(activity, "没有需要同步的数据", Toast.LENGTH_LONG)
                    .show();
        } else {
            try {
                response = new JSONObject(result);
            } catch (JSONException e) {
                e.printStackTrace();
                progressDialog23.dismiss();
                Toast.makeText(activity, "解析收藏数据出错，请重试",
                        Toast.LENGTH_LONG).show();
                return;
            }
            if (!syncCancelled) {
                progressDialog23.setContentText((CharSequence) "本地与服务器收藏对比中...");
                HashMap localData = new HashMap();
                HashMap serverData = new HashMap();

                if (selectedCodes.size() == 1
                        && ((String) selectedCodes.get(0)).equals("all")) {// 如果同步全部
                    // Whole sync: a category the server did not return is not compared, since
                    // loadLocalFavorites reads only the server's keys.
                    String codeKey;
                    for (final Iterator<String> iter = response.keys(); iter
                            .hasNext();) {
                        codeKey = iter.next();
                        String value = response.optString(codeKey, "");
                        if (!"".equals(value)) {
                            ArrayList cs = new ArrayList();
                            // Copied into an ArrayList because Arrays.asList gives a fixed-size
                            // list, and subtractCodes later removes from it; "12,34" becomes
                            // ["12","34"].
                            cs.addAll(Arrays.asList(value.split(",")));
                            serverData.put(codeKey, cs);
                        }
                    }
                    localData = loadLocalFavorites(serverData);// 获取本地收藏数据

                } else {// 分类同步
                    for (int i = 0, len = selectedCodes.size(); i < len; i++) {
                        // optString gives "" for a category missing from the reply, which becomes
                        // an empty list, so every picked category still gets a key.
                        String value = response.optString((String) selectedCodes
                                .get(i));
                        ArrayList cs = new ArrayList();
                        if (!"".equals(value)) {
                            cs.addAll(Arrays.asList(value.split(",")));
                        }
                        serverData.put(selectedCodes.get(i), cs);
                    }
                    // Keyed by the same selectedCodes as serverData, so every server category has
                    // a local list for mergeFavorites.
                    localData = buildLocalMap(selectedCodes);// 本地数据
                }

                // serverData itself is changed and returned; it is null when the server had no
                // categories, which beginSyncToPhone counts as zero records.
                syncData = mergeFavorites(serverData, localData);
                beginSyncToPhone();
            }
        }
    }

    /**
     * Starts a download run: it resets the counters, sets totalRecords to the sum of syncData's
     * list sizes (3 for {A:[1,2], B:[3]}), then asks syncNext for record 1.
     */
    private void beginSyncToPhone() {
        if (!syncCancelled) {
            progressDialog23.setContentText((CharSequence) "开始同步服务器收藏到手机...");
            // 开户收藏同步队列
            totalRecords = 0;
            currentIndex = 1;
            successCount = 0;
            failCount = 0;
            if (syncData != null) {
                // This adds to totalRecords, which was set to 0 just above for this run.
                for (String cat : (Set<String>) syncData.keySet()) {// syncData 收藏接口结果
                    totalRecords += ((ArrayList) syncData.get(cat)).size();
                }
            }
            syncNext();
        }
    }

    /**
     * Writes the four counts as lines of progressDialog23's text; syncNext passes currentIndex
     * before a download and currentIndex - 1 at the end.
     */
    private void updateProgress(int total, int current, int success, int fail) {// 更新收藏同步进度
        progressDialog23
                .setContentText((CharSequence) ("总记录数: "
                        + total
                        + " 条\n"
                        + "当前第 "
                        + current
                        + " 条\n"
                        + "同步成功: "
                        + success
                        + " 条\n"
                        + "同步失败: "
                        + fail
                        + " 条\n"
                        + "同步失败的下次可以重新同步"));
    }

    /**
     * Starts the download of record currentIndex, or ends the run. Records are numbered across
     * syncData's lists in the keySet's iteration order, which stays the same because syncData is
     * not changed during the run. Only one SyncItemTask is in flight at a time: its onPostExecute
     * raises currentIndex and calls back here.
     */
    final void syncNext() {
        if (!syncCancelled) {
            // Nothing to download: the dialog closes with a toast, but only if it is still
            // showing.
            if (totalRecords <= 0) {
                if (progressDialog23.isShowing()) {
                    progressDialog23.dismiss();
                    Toast.makeText(activity, "没有收藏需要同步",
                            Toast.LENGTH_LONG).show();
                }
                return;
            }
            // Past the last record, so the final counts show currentIndex - 1, the last record
            // handled.
            if (currentIndex > totalRecords) {
                updateProgress(totalRecords, currentIndex - 1, successCount,
                        failCount);
                finishSync();
                return;
            }
            updateProgress(totalRecords, currentIndex, successCount,
                    failCount);

            int currentTot = 0;
            int lastTot = 0;
            // 逐个分类计算同步范围
            for (String cat2 : (Set<String>) syncData.keySet()) {// 循环收藏结果
                currentTot += ((ArrayList) syncData.get(cat2)).size();
                if (currentTot >= currentIndex) {
                    String code = (String) ((ArrayList) syncData.get(cat2))
                            .get(currentIndex - lastTot - 1);
                    new SyncItemTask(this).execute(new String[] { cat2, code });// 异步
                    break;
                }
                lastTot = currentTot;
            }

        }
    }

    /**
     * Resets the counters, so SyncCancelListener sees totalRecords 0 afterwards. It then adds a
     * completion line to the progress text and turns the dialog into a plain one that
     * SyncDoneListener closes.
     */
    private void finishSync() {
        totalRecords = 0;
        currentIndex = 1;
        successCount = 0;
        failCount = 0;

        progressDialog23.setContentText((CharSequence) (progressDialog23.getContentText() + "\n"
                + "同步收藏已完成"));
        progressDialog23.setCancelable(true);
        progressDialog23.setCancelListener((DialogInterface.OnClickListener) null);
        progressDialog23.setConfirmListener(new SyncDoneListener(this));
        progressDialog23.show();
        Toast.makeText(activity, "同步完成", Toast.LENGTH_LONG).show();
    }

    /**
     * Leaves in each server list only the codes the phone does not hold. Empty or null server data
     * gives a toast and null; empty local data returns the server lists unchanged. Server A
     * [1,2,3] with local A [2] gives A [1,3].
     */
    private HashMap mergeFavorites(HashMap serverData,
            HashMap localData) {
        if (serverData == null || serverData.size() == 0) {
            Toast.makeText(activity, "没有需要同步的数据", Toast.LENGTH_LONG)
                    .show();
            return null;
        }
        if (localData == null || localData.size() == 0) {
            return serverData;
        }
        // Only the values of existing keys are replaced, so the keySet iteration is not disturbed.
        for (String cat : (Set<String>) serverData.keySet()) {
            serverData.put(
                    cat,
                    subtractCodes((ArrayList) serverData.get(cat),
                            (ArrayList) localData.get(cat)));
        }
        return serverData;
    }

    /**
     * Works in place on s1, removing every element equal to any element of s2, and returns that
     * same list.
     */
    private ArrayList subtractCodes(ArrayList s1, ArrayList s2) {
        s1.removeAll(s2);
        return s1;
    }

    private HashMap buildLocalMap(ArrayList cats) {
        HashMap data = new HashMap();
        for (int i = 0, len = cats.size(); i < len; i++) {
            data.put(cats.get(i), loadFavoriteList((String) cats.get(i)));
        }
        return data;
    }

    /**
     * Opens the category's store, reads its codes and closes the store before returning.
     */
    private ArrayList loadFavoriteList(String cat) {// 加载某一项收藏夹
        ArrayList list;
        LocalDataStore df = FavoriteDaoFactory.create(cat, activity);
        list = df.getCodes();
        df.close();
        return list;
    }

    /**
     * Reads local codes for exactly the categories the server returned.
     */
    private HashMap loadLocalFavorites(HashMap serverData) {// 获取本地收藏数据
        Set cats = serverData.keySet();
        HashMap data = new HashMap();
        String cat;
        for (Iterator iter = cats.iterator(); iter.hasNext();) {
            cat = (String) iter.next();
            data.put(cat, loadFavoriteList(cat));// 加载本地收藏
        }
        return data;
    }

    /**
     * Called from SyncItemTask.doInBackground, off the UI thread; it inserts the downloaded record
     * into the category's store and passes on the insert's result.
     */
    boolean saveFavorites(String cat, HashMap unsyncCodes) {
        LocalDataStore df = FavoriteDaoFactory.create(cat, activity);
        boolean result = df.insert(unsyncCodes);// 添加数据库
        df.close();
        return result;
    }

    /** The row of a category in the sync dialog's list. */
    static class ViewHolder {
        CheckedTextView name;
    }

    /** The categories: icon and name. */
    static class FavoriteAdapter extends SimpleAdapter {
        FavoriteAdapter(MyFavorite activity, Context context, List<? extends Map<String, ?>> data, int resource, String[] from, int[] to) {
            super(context, data, resource, from, to);
        }
    }

    /** A category opens its kept records (FavoriteList). */
    static class FavoriteItemClickListener2 implements AdapterView.OnItemClickListener {
        private final MyFavorite activity;

        FavoriteItemClickListener2(MyFavorite activity) {
            this.activity = activity;
        }

        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            // position indexes items and codes alike, since initData filled both in one loop;
            // FavoriteList receives a HashMap extra "data" holding the row's "desc" and "code".
            HashMap item = (HashMap) activity.items.get(position);
            HashMap data = new HashMap();
            data.put("desc", item.get("desc"));
            data.put("code", activity.codes[position]);
            Intent intent = new Intent(activity, FavoriteList.class);
            intent.putExtra("data", data);
            activity.startActivity(intent);
        }
    }

    /** Sends the favourites kept on the phone to the server. */
    static class SyncButtonListener implements View.OnClickListener {
        private final MyFavorite activity;

        SyncButtonListener(MyFavorite activity) {
            this.activity = activity;
        }

        @Override
        public void onClick(View v) {
            // An empty user id means the user is not logged in: a toast asks for login and nothing
            // is sent.
            if (activity.getUserId2().length() == 0) {
                Toast.makeText(activity, "请先登录", Toast.LENGTH_SHORT).show();
                return;
            }
            activity.initLogTag();
        }
    }

    /** Takes the server's favourites to the phone: the categories are picked first. */
    static class CancelButtonListener implements View.OnClickListener {
        private final MyFavorite activity;

        CancelButtonListener(MyFavorite activity) {
            this.activity = activity;
        }

        @Override
        public void onClick(View v) {
            // Same login check as the sync button; without a user id the pick list is not shown.
            if (activity.getUserId2().length() == 0) {
                Toast.makeText(activity, "请先登录", Toast.LENGTH_SHORT).show();
                return;
            }
            // The pick list shows all of mysave_old, entry 0 included, so its positions match
            // allNames and allCodes; a new ListView each time starts with nothing checked.
            String[] names = activity.getResources().getStringArray(R.array.mysave_old);
            activity.checkList = new ListView(activity);
            activity.checkList.setChoiceMode(ListView.CHOICE_MODE_MULTIPLE);
            activity.checkList.setAdapter(new ArrayAdapter<String>(activity, android.R.layout.simple_list_item_multiple_choice, names));
            activity.favoriteDialog.setBody(activity.checkList);
            activity.favoriteDialog.show();
        }
    }

    /** The picked categories are asked to be synced. */
    static class FavoriteDialogPositiveListener implements DialogInterface.OnClickListener {
        private final MyFavorite activity;

        FavoriteDialogPositiveListener(MyFavorite activity) {
            this.activity = activity;
        }

        @Override
        public void onClick(DialogInterface dialog, int which) {
            // Closes the pick list first; an empty pick only shows a toast.
            dialog.dismiss();
            if (activity.checkList == null || activity.checkList.getCheckedItemCount() == 0) {
                Toast.makeText(activity, "请选择要同步的收藏", Toast.LENGTH_SHORT).show();
                return;
            }
            activity.showSyncConfirm();
        }
    }

    static class FavoriteDialogNegativeListener implements DialogInterface.OnClickListener {
        FavoriteDialogNegativeListener(MyFavorite activity) {
        }

        @Override
        public void onClick(DialogInterface dialog, int which) {
            dialog.dismiss();
        }
    }

    /** The sync starts: the server's favourites of the categories are asked for. */
    static class SyncConfirmListener implements DialogInterface.OnClickListener {
        private final MyFavorite activity;

        SyncConfirmListener(MyFavorite activity) {
            this.activity = activity;
        }

        @Override
        public void onClick(DialogInterface dialog, int which) {
            // Cleared here because a cancel in an earlier run may have left it set. The request
            // carries selectedCodes joined by commas, for example "c2,c5".
            activity.syncCancelled = false;
            activity.progressDialog23.setContentText((CharSequence) "正在获取服务器收藏...");
            activity.progressDialog23.show();
            StringBuilder cats = new StringBuilder();
            for (Object code : activity.selectedCodes) {
                cats.append(cats.length() == 0 ? "" : ",").append(code);
            }
            new FetchServerTask(activity).execute(cats.toString());
        }
    }

    /** Asks to stop a running sync. */
    static class SyncCancelListener implements DialogInterface.OnClickListener {
        private final MyFavorite activity;

        SyncCancelListener(MyFavorite activity) {
            this.activity = activity;
        }

        @Override
        public void onClick(DialogInterface dialog, int which) {
            // totalRecords above zero means downloads are under way, so stopping is confirmed
            // first; otherwise the flag makes handleServerData stop before comparing if a reply
            // still arrives.
            if (activity.totalRecords > 0) {
                activity.confirmDialog.show();
            } else {
                activity.syncCancelled = true;
                dialog.dismiss();
            }
        }
    }

    static class SyncStopPositiveListener implements DialogInterface.OnClickListener {
        private final MyFavorite activity;

        SyncStopPositiveListener(MyFavorite activity) {
            this.activity = activity;
        }

        @Override
        public void onClick(DialogInterface dialog, int which) {
            // The running SyncItemTask still finishes and counts its result, but its call to
            // syncNext then does nothing.
            activity.syncCancelled = true;
            dialog.dismiss();
            activity.progressDialog23.dismiss();
        }
    }

    static class SyncStopNegativeListener implements DialogInterface.OnClickListener {
        SyncStopNegativeListener(MyFavorite activity) {
        }

        @Override
        public void onClick(DialogInterface dialog, int which) {
            dialog.dismiss();
        }
    }

    static class SyncDoneListener implements DialogInterface.OnClickListener {
        SyncDoneListener(MyFavorite activity) {
        }

        @Override
        public void onClick(DialogInterface dialog, int which) {
            dialog.dismiss();
        }
    }

    /** The server's favourite codes of the categories (favorite_codes), compared with the phone's. */
    static class FetchServerTask extends AsyncTask<String, Void, String> {
        private final MyFavorite activity;

        FetchServerTask(MyFavorite activity) {
            this.activity = activity;
        }

        /**
         * Returns the reply's "data" object as a string, or "[]" when it is missing or empty. It
         * returns null only when request returns null, which onPostExecute reports as a network
         * failure.
         */
        @Override
        protected String doInBackground(String... params) {
            JSONObject reply = activity.yaodianManager.request("favorite_codes", "uid", activity.getUserId2(), "cats", params[0]);
            if (reply == null) {
                return null;
            }
            JSONObject data = reply.optJSONObject("data");
            return data == null || data.length() == 0 ? "[]" : data.toString();
        }

        @Override
        protected void onPostExecute(String result) {
            if (result == null) {
                activity.progressDialog23.dismiss();
                Toast.makeText(activity, "网络不给力，请稍后再试", Toast.LENGTH_SHORT).show();
                return;
            }
            activity.handleServerData(result);
        }
    }

    /** Sends all the phone's favourite codes to the server (favorite_sync). */
    static class SyncAllTask extends AsyncTask<String, Void, JSONObject> {
        private final MyFavorite activity;

        SyncAllTask(MyFavorite activity) {
            this.activity = activity;
        }

        @Override
        protected JSONObject doInBackground(String... params) {
            // params are "all" and the JSON built by initLogTag; on return the dialog closes, and
            // a toast tells success or failure by whether a reply came back.
            return activity.yaodianManager.request("favorite_sync", "uid", activity.getUserId2(), "cats", params[0], "codes", params[1]);
        }

        @Override
        protected void onPostExecute(JSONObject result) {
            activity.syncDialog.dismiss();
            Toast.makeText(activity, result == null ? "同步失败，请稍后再试" : "收藏已同步到服务器", Toast.LENGTH_SHORT).show();
        }
    }

    /** Takes one of the server's favourites (favorite_item) to the phone. */
    static class SyncItemTask extends AsyncTask<String, Void, Boolean> {
        private final MyFavorite activity;

        SyncItemTask(MyFavorite activity) {
            this.activity = activity;
        }

        @Override
        protected Boolean doInBackground(String... params) {
            // Success needs a non-empty record and a successful insert; because of the && order,
            // the store is opened only for such a record.
            HashMap record = activity.yaodianManager.getMap("favorite_item", "cat", params[0], "id", params[1]);
            return record != null && !record.isEmpty() && activity.saveFavorites(params[0], record);
        }

        @Override
        protected void onPostExecute(Boolean saved) {
            // saved is never null here, since doInBackground returns a boolean expression.
            if (saved) {
                activity.successCount++;
            } else {
                activity.failCount++;
            }
            // Moves on even after a failure, so one failed code does not stop the run.
            activity.currentIndex++;
            activity.syncNext();
        }
    }
}
