/*
 * Shows and edits a logged-in user's health profile: a base record of single fields, plus three
 * item lists for drugs, diseases and allergies, all read and written through ProfileHelper under
 * the stored login id. onCreate starts four background loads, and each one stores its array in a
 * field and then builds views from it. The base load binds the field views and reveals the content
 * layout, while the list loads append one table row per record. Taps on a field, an add area, a
 * row label or a delete button go to listeners that write through ProfileHelper and then either
 * update the screen directly or reload that list. Row listeners hold the array index of their
 * record, so a records array is replaced only together with a rebuild of its table.
 */
package com.zalnelix.phone.android.yaodian;

import com.zalnelix.phone.android.pubblico.util.PrefUtils;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.animation.Animation;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import com.analytics.agent.StatsAgent;
import com.ant.liao.GifView;
import com.zalnelix.phone.android.yaodian.data.dao.ProfileHelper;
import com.zalnelix.phone.android.yaodian.data.dao.ProfileModel;
import com.zalnelix.phone.android.yaodian.data.model.ProfileRecord;
import com.zalnelix.phone.android.pubblico.util.LogUtil;
import com.zalnelix.phone.android.pubblico.util.StringUtils;
import com.zalnelix.phone.android.user.activity.UserLogin;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.os.AsyncTask;
import android.view.View;
import android.widget.DatePicker;
import android.widget.EditText;
import com.zalnelix.phone.android.yaodian.pubblico.view.ConfirmDialog;

import java.util.Calendar;
import java.util.Date;

public class HealthProfile
  extends Activity
{
  private ConfirmDialog progressDialog;
  /**
   * Scratch calendar used by each birthday tap; it is reset before every use, so an earlier pick
   * doesn't carry over.
   */
  Calendar calendar;
  /**
   * Time the screen was created; the birthday picker opens on this date when the shown birthday
   * can't be split into three parts.
   */
  Date currentDate;
  private ImageButton backButton = null;
  ProfileHelper profileHelper = null;
  /**
   * Result of the base load; only element 0 is read. When it is null the text views keep their
   * layout text and the radio groups fall back to their first buttons.
   */
  ProfileRecord[] baseProfiles = null;
  TextView allergyView;
  private LinearLayout allergyAddLayout = null;
  /**
   * Allergy items as last loaded; row i of allergyTable and its listeners refer to element i.
   */
  ProfileRecord[] allergyRecords = null;
  TableLayout allergyTable = null;
  TextView birthdayView;
  private RadioGroup bloodTypeGroup = null;
  LinearLayout contentLayout = null;
  private LinearLayout diseaseAddLayout = null;
  /**
   * Disease items as last loaded, indexed the same way as the rows of diseaseTable.
   */
  ProfileRecord[] diseaseRecords = null;
  TableLayout diseaseTable = null;
  private LinearLayout drugAddLayout = null;
  /**
   * Drug items as last loaded, indexed the same way as the rows of drugTable.
   */
  ProfileRecord[] drugRecords = null;
  TableLayout drugTable = null;
  private Animation inAnimation = null;
  TextView heightView;
  TextView historyView;
  private ProfileModel profileModel = null;
  private RadioGroup extraRadioGroup = null;
  private RadioGroup genderGroup = null;
  TextView nameView = null;
  private Animation outAnimation = null;
  TextView weightView;
  /**
   * Login id from preferences; listeners read it each time they fire, so the value refreshed in
   * onResume is the one their saves use.
   */
  String userId = null;

  /**
   * Called when the base load finishes, on the UI thread. Each view is looked up before the
   * listener that uses it is built, because the field listeners copy the activity's view field in
   * their constructors; reversing the two steps would hand them null.
   */
  public void bindProfileViews()
  {
    this.nameView = ((TextView)findViewById(2131231096));

    if (this.baseProfiles != null)
    {
      this.nameView.setText(this.baseProfiles[0].name);
    }

    this.nameView.setOnClickListener(new NameClickListener(this));
    this.genderGroup = ((RadioGroup)findViewById(2131231097));

    if (this.baseProfiles != null)
    {
      // Any gender other than "男", null included, checks the second button.
      if ("男".equals(this.baseProfiles[0].gender))
      {
        this.genderGroup.check(2131231098);
      }
      else
      {
        this.genderGroup.check(2131231099);
      }
    }
    else
    {
      this.genderGroup.check(2131231098);
    }

    // The listener is attached only after the initial check, so presetting the group doesn't write
    // the value straight back through saveBase.
    this.genderGroup.setOnCheckedChangeListener(new GenderChangeListener(this));
    this.birthdayView = ((TextView)findViewById(2131231100));

    if (this.baseProfiles != null)
    {
      this.birthdayView.setText(this.baseProfiles[0].birthday);
    }

    this.birthdayView.setOnClickListener(new BirthdayClickListener(this));
    this.heightView = ((TextView)findViewById(2131231101));

    if (this.baseProfiles != null)
    {
      this.heightView.setText(this.baseProfiles[0].height);
    }

    this.heightView.setOnClickListener(new HeightClickListener(this));
    this.bloodTypeGroup = ((RadioGroup)findViewById(2131231102));

    // Each of the four known blood types checks its own button; any other value leaves the group
    // as the layout set it.
    if (this.baseProfiles != null)
    {
      if ("A".equals(this.baseProfiles[0].bloodType))
      {
        this.bloodTypeGroup.check(2131231103);
      }
      else if ("B".equals(this.baseProfiles[0].bloodType))
      {
        this.bloodTypeGroup.check(2131231104);
      }
      else if ("O".equals(this.baseProfiles[0].bloodType))
      {
        this.bloodTypeGroup.check(2131231105);
      }
      else if ("AB".equals(this.baseProfiles[0].bloodType))
      {
        this.bloodTypeGroup.check(2131231106);
      }
    }
    else
    {
      this.bloodTypeGroup.check(2131231103);
    }

    this.bloodTypeGroup.setOnCheckedChangeListener(new BloodTypeChangeListener(this));
    this.weightView = ((TextView)findViewById(2131231107));

    if (this.baseProfiles != null)
    {
      this.weightView.setText(this.baseProfiles[0].weight);
    }

    this.weightView.setOnClickListener(new WeightClickListener(this));
    this.allergyView = ((TextView)findViewById(2131231108));

    if (this.baseProfiles != null)
    {
      this.allergyView.setText(this.baseProfiles[0].allergy);
    }

    this.allergyView.setOnClickListener(new AllergyClickListener(this));
    this.historyView = ((TextView)findViewById(2131231109));

    if (this.baseProfiles != null)
    {
      this.historyView.setText(this.baseProfiles[0].history);
    }

    this.historyView.setOnClickListener(new HistoryClickListener(this));
    // The three list tables are only looked up and given add listeners here; their rows come from
    // the separate list loads.
    this.drugTable = ((TableLayout)findViewById(2131231111));
    this.drugAddLayout = ((LinearLayout)findViewById(2131231110));
    this.drugAddLayout.setOnClickListener(new DrugAddClickListener(this));
    this.diseaseTable = ((TableLayout)findViewById(2131231113));
    this.diseaseAddLayout = ((LinearLayout)findViewById(2131231112));
    
    this.diseaseAddLayout.setOnClickListener(new DiseaseAddClickListener(this));
    
    this.allergyTable = ((TableLayout)findViewById(2131231115));
    this.allergyAddLayout = ((LinearLayout)findViewById(2131231114));
    this.allergyAddLayout.setOnClickListener(new AllergyAddClickListener(this));
  }

  protected void initGifCover()
  {
    // The cover image is set only if the layout has this view; a missing view is skipped.
    GifView gifView = (GifView)findViewById(2131231163);

    if (gifView != null)
    {
      gifView.setGifImage(2130837866);
      gifView.setGifImageType(com.ant.liao.GifImageType.COVER);
    }
  }

  public void initBackButton()
  {
    this.backButton = ((ImageButton)findViewById(2131230907));
    // The on-screen back button is hidden, and only the hardware back key closes
    // this screen.
    this.backButton.setVisibility(View.GONE);
    this.backButton.setOnClickListener(new ProfileBackClickListener(this));
  }

  /**
   * The back key closes the screen and reports the event as handled; every other key, menu
   * included, gets the default handling.
   */
  @Override
  public boolean onKeyDown(int keyCode, KeyEvent event)
  {
	  boolean handled;
    if (keyCode != KeyEvent.KEYCODE_MENU && keyCode == KeyEvent.KEYCODE_BACK)
    {
      finish();
      handled = true;
    }
    else
      handled = super.onKeyDown(keyCode, event);

    return handled;
  }

  @Override
  protected void onCreate(Bundle savedInstanceState)
  {
    super.onCreate(savedInstanceState);
    setContentView(2130903108);
    StatsAgent.register(this);
    // Read before anything else, because every load and save is keyed by this id.
    this.userId = PrefUtils.getString(this, "login_userid", "");

    this.profileHelper = ProfileHelper.getInstance(this);

    // With no valid login id, the user is sent to the login screen and this screen is closed.
    if (!StringUtils.valid(this.userId, true))
    {
      startActivity(new Intent(this, UserLogin.class));
      finish();
    }

    initGifCover();
    // This layout is made visible by the base load once its fields are bound.
    this.contentLayout = ((LinearLayout)findViewById(2131231162));
    this.calendar = Calendar.getInstance();
    this.currentDate = new Date();
    initBackButton();
    // Four independent loads; each fills only its own field and views, so the order in which they
    // finish doesn't affect the others.
    new ProfileLoadTask(this).execute(new String[0]);
    new DrugRecordsLoadTask(this).execute(new String[0]);
    new DiseaseRecordsLoadTask(this).execute(new String[0]);
    new AllergyRecordsLoadTask(this).execute(new String[0]);
  }

  @Override
  public void onStart()
  {
    super.onStart();
    LogUtil.debug("***************** onStart");
  }

  @Override
  public void onStop()
  {
    super.onStop();
    LogUtil.debug("***************** onStop");
  }

  @Override
  protected void onDestroy()
  {
    super.onDestroy();
    LogUtil.debug("********** onDestroy");
  }

  @Override
  public void onPause()
  {
    super.onPause();
    LogUtil.debug("*********** onPause");
  }

  @Override
  public void onResume()
  {
    super.onResume();
    // Re-read on every resume, so that after returning from another screen, such as login, later
    // saves use the current id.
    this.userId = PrefUtils.getString(this, "login_userid", "");
    LogUtil.debug("************* onResume");
  }

  /**
   * Appends one row per loaded allergy without clearing the table first, which is why the add
   * listener removes all rows before reloading. Each row holds the inflated item layout with its
   * delete button, then a label with the item's name. Both listeners get index i, so for three
   * records rows 0 to 2 map to elements 0 to 2. A null array adds nothing.
   */
  public void refreshAllergyList()
  {
    this.allergyTable = ((TableLayout)findViewById(2131231115));

    if (this.allergyRecords != null)
    {
      for (int i = 0; i < this.allergyRecords.length; i++)
      {
        TableRow row = new TableRow(this);
        LinearLayout itemLayout = (LinearLayout)LayoutInflater.from(this).inflate(2130903109, null);
        LinearLayout innerLayout = (LinearLayout)itemLayout.findViewById(2131230811);
        Button deleteButton = (Button)itemLayout.findViewById(2131231116);
        deleteButton.setBackgroundResource(2130837552);
        deleteButton.setText("删除");
        deleteButton.setGravity(Gravity.CENTER);
        deleteButton.setTextColor(Color.WHITE);
        deleteButton.setOnClickListener(new AllergyDeleteClickListener(this, row, i));
        row.addView(itemLayout);
        TextView labelView = new TextView(this);
        labelView.setGravity(Gravity.CENTER);
        labelView.setTextColor(Color.BLACK);
        labelView.setText(this.allergyRecords[i].itemName);
        labelView.setBackgroundResource(2130837525);
        labelView.setOnClickListener(new AllergyItemClickListener(this, labelView, i));
        row.addView(labelView);
        this.allergyTable.addView(row);
      }
    }
  }

  /**
   * Builds rows the same way as refreshAllergyList, over diseaseRecords and diseaseTable, with the
   * disease delete and edit listeners.
   */
  public void refreshDiseaseList()
  {
    this.diseaseTable = ((TableLayout)findViewById(2131231113));

    if (this.diseaseRecords != null)
    {
      for (int i = 0; i < this.diseaseRecords.length; i++)
      {
        TableRow row = new TableRow(this);
        LinearLayout itemLayout = (LinearLayout)LayoutInflater.from(this).inflate(2130903109, null);
        LinearLayout innerLayout = (LinearLayout)itemLayout.findViewById(2131230811);
        Button deleteButton = (Button)itemLayout.findViewById(2131231116);
        deleteButton.setBackgroundResource(2130837552);
        deleteButton.setText("删除");
        deleteButton.setGravity(Gravity.CENTER);
        deleteButton.setTextColor(Color.WHITE);
        deleteButton.setOnClickListener(new DiseaseDeleteClickListener(this, row, i));
        row.addView(itemLayout);
        TextView labelView = new TextView(this);
        labelView.setGravity(Gravity.CENTER);
        labelView.setTextColor(Color.BLACK);
        labelView.setText(this.diseaseRecords[i].itemName);
        labelView.setBackgroundResource(2130837525);
        labelView.setOnClickListener(new DiseaseItemClickListener(this, labelView, i));
        row.addView(labelView);
        this.diseaseTable.addView(row);
      }
    }
  }

  /**
   * Builds rows the same way as refreshAllergyList, over drugRecords and drugTable, with the drug
   * delete and edit listeners.
   */
  public void refreshDrugList()
  {
    this.drugTable = ((TableLayout)findViewById(2131231111));

    if (this.drugRecords != null)
    {
      for (int i = 0; i < this.drugRecords.length; i++)
      {
        TableRow row = new TableRow(this);
        LinearLayout itemLayout = (LinearLayout)LayoutInflater.from(this).inflate(2130903109, null);
        LinearLayout innerLayout = (LinearLayout)itemLayout.findViewById(2131230811);
        Button deleteButton = (Button)itemLayout.findViewById(2131231116);
        deleteButton.setBackgroundResource(2130837552);
        deleteButton.setText("删除");
        deleteButton.setGravity(Gravity.CENTER);
        deleteButton.setTextColor(Color.WHITE);
        deleteButton.setOnClickListener(new DrugDeleteClickListener(this, row, i));
        row.addView(itemLayout);
        TextView labelView = new TextView(this);
        labelView.setGravity(Gravity.CENTER);
        labelView.setTextColor(Color.BLACK);
        labelView.setText(this.drugRecords[i].itemName);
        labelView.setBackgroundResource(2130837525);
        labelView.setOnClickListener(new DrugItemClickListener(this, labelView, i));
        row.addView(labelView);
        this.drugTable.addView(row);
      }
    }
  }

  /** The user's base record, then its views (ready to be edited). */
  static class ProfileLoadTask extends AsyncTask<String, Void, ProfileRecord[]> {
    private final HealthProfile activity;

    ProfileLoadTask(HealthProfile activity) {
      this.activity = activity;
    }

    /**
     * Runs off the UI thread; the result reaches onPostExecute on the UI thread, where the views
     * are touched.
     */
    @Override
    protected ProfileRecord[] doInBackground(String... params) {
      return activity.profileHelper.getBase(activity.userId);
    }

    @Override
    protected void onPostExecute(ProfileRecord[] records) {
      activity.baseProfiles = records;
      activity.bindProfileViews();
      activity.contentLayout.setVisibility(View.VISIBLE);
    }
  }

  /** The user's items of a kind, into their table. */
  abstract static class RecordsLoadTask extends AsyncTask<String, Void, ProfileRecord[]> {
    final HealthProfile activity;
    private final String kind;

    RecordsLoadTask(HealthProfile activity, String kind) {
      this.activity = activity;
      this.kind = kind;
    }

    @Override
    protected ProfileRecord[] doInBackground(String... params) {
      // The kind selects which of the user's item lists is read; each subclass passes one
      // ProfileModel kind and decides where the result goes.
      return activity.profileHelper.getItems(activity.userId, kind);
    }
  }

  static class DrugRecordsLoadTask extends RecordsLoadTask {
    DrugRecordsLoadTask(HealthProfile activity) {
      super(activity, ProfileModel.KIND_DRUG);
    }

    @Override
    protected void onPostExecute(ProfileRecord[] records) {
      // The array is stored before the table is built, because the rows' listeners look records up
      // in it later by index.
      activity.drugRecords = records;
      activity.refreshDrugList();
    }
  }

  static class DiseaseRecordsLoadTask extends RecordsLoadTask {
    DiseaseRecordsLoadTask(HealthProfile activity) {
      super(activity, ProfileModel.KIND_DISEASE);
    }

    @Override
    protected void onPostExecute(ProfileRecord[] records) {
      // Stored before the rows are built, for the same reason as the drug list.
      activity.diseaseRecords = records;
      activity.refreshDiseaseList();
    }
  }

  static class AllergyRecordsLoadTask extends RecordsLoadTask {
    AllergyRecordsLoadTask(HealthProfile activity) {
      super(activity, ProfileModel.KIND_ALLERGY);
    }

    @Override
    protected void onPostExecute(ProfileRecord[] records) {
      // Stored before the rows are built, for the same reason as the drug list.
      activity.allergyRecords = records;
      activity.refreshAllergyList();
    }
  }

  /** A tap asks for a text (with the one there now) and hands on what is entered. */
  abstract static class TextEntryListener implements View.OnClickListener {
    final HealthProfile activity;
    private final String title;

    TextEntryListener(HealthProfile activity, String title) {
      this.activity = activity;
      this.title = title;
    }

    /**
     * Each tap makes a fresh EditText, prefilled by current(). The confirm handler trims the input
     * and passes it to entered only when something is left: "  172 " becomes "172", while "   " is
     * dropped. The cancel button has no handler and just closes the dialog.
     */
    @Override
    public void onClick(View v) {
      final EditText input = new EditText(activity);
      input.setText(current());
      new AlertDialog.Builder(activity).setTitle(title).setView(input)
          .setPositiveButton("确定", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
              String text = input.getText().toString().trim();
              if (text.length() > 0) {
                entered(text);
              }
            }
          }).setNegativeButton("取消", null).show();
    }

    /**
     * Add dialogs open empty; the edit subclasses override this to prefill the shown text.
     */
    String current() {
      return "";
    }

    abstract void entered(String text);
  }

  /** A field of the base record is edited and kept. */
  static class FieldEditListener extends TextEntryListener {
    private final String field;
    private final TextView view;

    FieldEditListener(HealthProfile activity, String title, String field, TextView view) {
      super(activity, title);
      this.field = field;
      this.view = view;
    }

    @Override
    String current() {
      return view.getText().toString();
    }

    /**
     * The field name given by the subclass selects what saveBase writes; the view is then set to
     * the same trimmed text.
     */
    @Override
    void entered(String text) {
      activity.profileHelper.saveBase(activity.userId, field, text);
      view.setText(text);
    }
  }

  static class NameClickListener extends FieldEditListener {
    NameClickListener(HealthProfile activity) {
      super(activity, "姓名", "name", activity.nameView);
    }
  }

  static class HeightClickListener extends FieldEditListener {
    HeightClickListener(HealthProfile activity) {
      super(activity, "身高(cm)", "height", activity.heightView);
    }
  }

  static class WeightClickListener extends FieldEditListener {
    WeightClickListener(HealthProfile activity) {
      super(activity, "体重(kg)", "weight", activity.weightView);
    }
  }

  static class AllergyClickListener extends FieldEditListener {
    AllergyClickListener(HealthProfile activity) {
      super(activity, "过敏史", "allergy", activity.allergyView);
    }
  }

  static class HistoryClickListener extends FieldEditListener {
    HistoryClickListener(HealthProfile activity) {
      super(activity, "病史", "history", activity.historyView);
    }
  }

  /** The birthday is picked from a calendar (from the one kept, or today). */
  static class BirthdayClickListener implements View.OnClickListener {
    private final HealthProfile activity;

    BirthdayClickListener(HealthProfile activity) {
      this.activity = activity;
    }

    @Override
    public void onClick(View v) {
      // The calendar is first reset to the creation date, then replaced by a shown
      // "year-month-day" text that splits into exactly three parts. For example, "1985-07-03"
      // becomes year 1985, month index 6, day 3, because Calendar counts months from 0.
      activity.calendar.setTime(activity.currentDate);
      String[] kept = activity.birthdayView.getText().toString().split("-");
      if (kept.length == 3) {
        activity.calendar.set(Integer.parseInt(kept[0]), Integer.parseInt(kept[1]) - 1, Integer.parseInt(kept[2]));
      }
      new DatePickerDialog(activity, new DatePickerDialog.OnDateSetListener() {
        @Override
        public void onDateSet(DatePicker view, int year, int month, int day) {
          // The picker also counts months from 0, so month 6 on 3 July 1985 is written as
          // "1985-07-03", padded to four and two digits with US-locale digits.
          String date = String.format(java.util.Locale.US, "%04d-%02d-%02d", year, month + 1, day);
          activity.profileHelper.saveBase(activity.userId, "birthday", date);
          activity.birthdayView.setText(date);
        }
      }, activity.calendar.get(Calendar.YEAR), activity.calendar.get(Calendar.MONTH), activity.calendar.get(Calendar.DAY_OF_MONTH)).show();
    }
  }

  static class GenderChangeListener implements RadioGroup.OnCheckedChangeListener {
    private final HealthProfile activity;

    GenderChangeListener(HealthProfile activity) {
      this.activity = activity;
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
      // Only the first gender button maps to "男"; any other checked id saves "女".
      activity.profileHelper.saveBase(activity.userId, "gender", checkedId == 2131231098 ? "男" : "女");
    }
  }

  static class BloodTypeChangeListener implements RadioGroup.OnCheckedChangeListener {
    /**
     * Parallel arrays: the button at position i stands for the type at position i.
     */
    private static final int[] BUTTONS = { 2131231103, 2131231104, 2131231105, 2131231106 };
    private static final String[] TYPES = { "A", "B", "O", "AB" };
    private final HealthProfile activity;

    BloodTypeChangeListener(HealthProfile activity) {
      this.activity = activity;
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
      // Finds the checked id among the four buttons and saves the matching type; an id not in the
      // list saves nothing.
      for (int i = 0; i < BUTTONS.length; i++) {
        if (BUTTONS[i] == checkedId) {
          activity.profileHelper.saveBase(activity.userId, "blood_type", TYPES[i]);
        }
      }
    }
  }

  /** A new item of a list is kept, and the list is read again. */
  abstract static class ItemAddListener extends TextEntryListener {
    private final String kind;

    ItemAddListener(HealthProfile activity, String title, String kind) {
      super(activity, title);
      this.kind = kind;
    }

    /**
     * Adds the item, then reloads the whole list, so the new item gets a record in the reloaded
     * array, which rename and delete need.
     */
    @Override
    void entered(String text) {
      activity.profileHelper.addItem(activity.userId, kind, text);
      reload();
    }

    abstract void reload();
  }

  static class DrugAddClickListener extends ItemAddListener {
    DrugAddClickListener(HealthProfile activity) {
      super(activity, "添加用药", ProfileModel.KIND_DRUG);
    }

    @Override
    void reload() {
      // The table is emptied first because the refresh appends rows; without this step, each
      // reload would repeat the old rows.
      activity.drugTable.removeAllViews();
      new DrugRecordsLoadTask(activity).execute();
    }
  }

  static class DiseaseAddClickListener extends ItemAddListener {
    DiseaseAddClickListener(HealthProfile activity) {
      super(activity, "添加疾病", ProfileModel.KIND_DISEASE);
    }

    @Override
    void reload() {
      // Emptied first, for the same reason as the drug table.
      activity.diseaseTable.removeAllViews();
      new DiseaseRecordsLoadTask(activity).execute();
    }
  }

  static class AllergyAddClickListener extends ItemAddListener {
    AllergyAddClickListener(HealthProfile activity) {
      super(activity, "添加过敏", ProfileModel.KIND_ALLERGY);
    }

    @Override
    void reload() {
      // Emptied first, for the same reason as the drug table.
      activity.allergyTable.removeAllViews();
      new AllergyRecordsLoadTask(activity).execute();
    }
  }

  /** An item is deleted, and its row goes. */
  abstract static class ItemDeleteListener implements View.OnClickListener {
    final HealthProfile activity;
    private final TableRow row;
    final int index;

    ItemDeleteListener(HealthProfile activity, TableRow row, int index) {
      this.activity = activity;
      this.row = row;
      this.index = index;
    }

    @Override
    public void onClick(View v) {
      // Deletes by the record's id and removes this row from its table. The records array is left
      // as it was, so the other rows' indices still point at their own records.
      activity.profileHelper.deleteItem(records()[index].id);
      ((TableLayout) row.getParent()).removeView(row);
    }

    abstract ProfileRecord[] records();
  }

  static class DrugDeleteClickListener extends ItemDeleteListener {
    DrugDeleteClickListener(HealthProfile activity, TableRow row, int index) {
      super(activity, row, index);
    }

    @Override
    ProfileRecord[] records() {
      return activity.drugRecords;
    }
  }

  static class DiseaseDeleteClickListener extends ItemDeleteListener {
    DiseaseDeleteClickListener(HealthProfile activity, TableRow row, int index) {
      super(activity, row, index);
    }

    @Override
    ProfileRecord[] records() {
      return activity.diseaseRecords;
    }
  }

  static class AllergyDeleteClickListener extends ItemDeleteListener {
    AllergyDeleteClickListener(HealthProfile activity, TableRow row, int index) {
      super(activity, row, index);
    }

    @Override
    ProfileRecord[] records() {
      return activity.allergyRecords;
    }
  }

  /** An item is renamed. */
  abstract static class ItemEditListener extends TextEntryListener {
    private final TextView view;
    final int index;

    ItemEditListener(HealthProfile activity, TextView view, int index) {
      super(activity, "修改");
      this.view = view;
      this.index = index;
    }

    @Override
    String current() {
      return view.getText().toString();
    }

    @Override
    void entered(String text) {
      // Renames the stored item, then updates the in-memory record and the label, so a later tap
      // prefills the new name.
      ProfileRecord record = records()[index];
      activity.profileHelper.renameItem(record.id, text);
      record.itemName = text;
      view.setText(text);
    }

    abstract ProfileRecord[] records();
  }

  static class DrugItemClickListener extends ItemEditListener {
    DrugItemClickListener(HealthProfile activity, TextView view, int index) {
      super(activity, view, index);
    }

    @Override
    ProfileRecord[] records() {
      return activity.drugRecords;
    }
  }

  static class DiseaseItemClickListener extends ItemEditListener {
    DiseaseItemClickListener(HealthProfile activity, TextView view, int index) {
      super(activity, view, index);
    }

    @Override
    ProfileRecord[] records() {
      return activity.diseaseRecords;
    }
  }

  static class AllergyItemClickListener extends ItemEditListener {
    AllergyItemClickListener(HealthProfile activity, TextView view, int index) {
      super(activity, view, index);
    }

    @Override
    ProfileRecord[] records() {
      return activity.allergyRecords;
    }
  }

  /**
   * Closes the screen like the back key; it is attached to the back button that initBackButton
   * hides.
   */
  static class ProfileBackClickListener implements View.OnClickListener {
    private final HealthProfile activity;

    ProfileBackClickListener(HealthProfile activity) {
      this.activity = activity;
    }

    @Override
    public void onClick(View v) {
      activity.finish();
    }
  }
}
