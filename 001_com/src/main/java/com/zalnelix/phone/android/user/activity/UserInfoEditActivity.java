/*
 * Loads the signed-in user's profile, shows each field, lets the user change them through dialogs,
 * pickers and a photo flow, and sends the result to the server. LoadUserInfoTask supplies the
 * profile; loadUserInfo then copies it into the editable fields and an original* snapshot, and
 * initViews fills and wires the views, none of which are set up before that task finishes. Click
 * listeners and dialog callbacks write straight into the activity's fields, and initLogTag
 * compares them with the snapshot to decide whether leaving should ask to save. A photo goes from
 * camera or gallery to CropImageActivity to applyCroppedImage, and SaveUserInfoTask uploads the
 * avatar before the profile.
 */
package com.zalnelix.phone.android.user.activity;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.InputType;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zalnelix.phone.android.pull.common.EventHook;
import com.zalnelix.phone.android.pubblico.activity.BaseActivity;
import com.zalnelix.phone.android.pubblico.activity.CropImageActivity;
import com.zalnelix.phone.android.pubblico.common.ImageLoader;
import com.zalnelix.phone.android.pubblico.util.PrefUtils;
import com.zalnelix.phone.android.pubblico.util.StringUtils;
import com.zalnelix.phone.android.yaodian.pubblico.view.ConfirmDialog;
import android.widget.Toast;
import com.zalnelix.phone.android.pubblico.util.LogUtil;
import com.zalnelix.phone.android.user.data.FamilyManager;
import com.zalnelix.phone.android.yaodian.R;
import com.zalnelix.phone.android.yaodian.YaodianManager;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Set;

public class UserInfoEditActivity extends BaseActivity {

    private static final int REQUEST_CODE_RESERVED = 3021;
    /**
     * Dialog ids passed to showDialog and built in onCreateDialog. They share values with the
     * request codes below, but dialog ids and request codes are separate number spaces, so
     * DIALOG_EMAIL and REQUEST_PICK_IMAGE both being 5 does not clash.
     */
    public static final int DIALOG_PHOTO_CHOICE = 1;
    public static final int DIALOG_NICKNAME = 2;
    public static final int DIALOG_INTRO = 3;
    /**
     * Request code for the care-info screen; its result sets info, careDistrict and familyCare in
     * onActivityResult.
     */
    public static final int REQUEST_CARE_INFO = 4;
    public static final int DIALOG_EMAIL = 5;
    public static final int DIALOG_SAVE_CONFIRM = 6;
    /**
     * Request codes for the photo flow: a gallery pick and a camera shot each lead to
     * CropImageActivity, whose result comes back under REQUEST_CROP.
     */
    public static final int REQUEST_PICK_IMAGE = 5;
    public static final int REQUEST_CAMERA = 6;
    public static final int REQUEST_CROP = 7;
    public static final int DIALOG_TEL = 7;
    /**
     * Camera photos are written under SCREENSHOT_DIR on external storage; openCamera creates the
     * directory when missing, and onActivityResult rebuilds the same path from photoFileName.
     */
    public static final File EXTERNAL_STORAGE_DIR = Environment.getExternalStorageDirectory();//外部存储目录
    public static final String APP_NAME_TAG="yaodian";
    public static final File APP_DIR = new File(EXTERNAL_STORAGE_DIR, APP_NAME_TAG);
    public static final File SCREENSHOT_DIR = new File(APP_DIR, "images/screenshots");
	private String avatarPath;
	private String flag;
    /**
     * Name of the file the camera was told to write. It is static and also saved in
     * onSaveInstanceState, so the REQUEST_CAMERA result can still find the file if the activity is
     * recreated while the camera app is in front.
     */
    public static String photoFileName = "";
	
	ImageView avatarImage;
	RelativeLayout layoutAvatar;

	TextView textUsername;
	RelativeLayout layoutUsername;

	TextView textCity;
	RelativeLayout layoutCity;

	TextView textSignature;
	RelativeLayout layoutSignature;

	TextView textEmail;
	RelativeLayout layoutEmail;

	TextView textBirthday;
	RelativeLayout layoutBirthday;

	TextView textTel;
	RelativeLayout layoutPhone;

	TextView textProfession;
    
    RelativeLayout layoutBack;
	
	TextView textMarriage;
	RelativeLayout layoutMarriage;
	
	TextView textChildbirth;
	RelativeLayout layoutChildbirth;
	
	RelativeLayout layoutCare;

	private TextView textSaveAction;

	Button buttonSave;

	private RadioGroup genderGroup = null;

	/**
	 * Editable values: dialogs and pickers write them, and SaveUserInfoTask sends them. gender
	 * uses "0" male, "1" female and "3" unset; marriage and childbirth use "0" and "1".
	 */
	String username;
	String resideCity;
	String signature;
	String gender;
	String birthYear;
	String birthMonth;
	String birthDay;
	String email;
	String tel;
	String profession;
    String marriage;
    String childbirth;
    String familyCare;
	
	/**
	 * Snapshot of the values as loaded, filled alongside the editable ones in loadUserInfo;
	 * initLogTag compares each pair to decide whether leaving should ask to save.
	 */
	private String originalUsername;
	private String originalResideCity;
	private String originalSignature;
	private String originalGender;
	private String originalBirthYear;
	private String originalBirthMonth;
	private String originalBirthDay;
	private String originalEmail;
	private String originalTel;
	private String originalProfession;
	private String originalAvatar;
	private String originalMarriage;
	private String originalChildbirth;
	private String originalFamilyCare;
	/**
	 * Care district returned by the care-info screen; it also replaces familyCare, which is sent
	 * as family_care.
	 */
	String careDistrict ="";
	/**
	 * Value given to any field the profile lacks, so the editable and original copies start equal
	 * and an untouched missing field does not count as a change.
	 */
	private String emptyPlaceholder = ""; 
	
	YaodianManager yaodianManager;
	
	/**
	 * Set by applyCroppedImage. It makes SaveUserInfoTask upload avatarFile first, stops
	 * AvatarLoadCallback from overwriting the cropped picture, and counts as a change in
	 * initLogTag.
	 */
	boolean avatarChanged = false;
	
	/**
	 * SaveUserInfoTask appends each non-null field to UPDATE_INFO_URL as &name=value.
	 */
	String UPDATE_INFO_URL = "http://phone.example/yaodian.php?mod=index_recommend&action=update_user_info";
	String UPDATE_AVATAR_URL = "http://phone.example/tumor.php?mod=new&action=update_avatar";
    
	/**
	 * userInfo holds the profile map from the intent's "data" extra. regData holds the "reg_data"
	 * extra, which is read only for the email when no profile exists.
	 */
	HashMap userInfo = new HashMap();
	private HashMap regData = new HashMap();
	
	private ConfirmDialog confirmDialog;
	
	/**
	 * Profession labels. loadUserInfo sets professionIndex to the position of the stored
	 * profession here, and a value that is not listed leaves the index unchanged.
	 */
	String[] PROFESSION_OPTIONS = {
	        "计算机/互联网/通信",
	        "生产/工艺/制造",
	        "商业/服务业/个体经营",
	        "金融/银行/投资/保险",
	        "建筑/房地产/装修/物管",
	        "文体/影视/写作/媒体",
	        "娱乐/艺术/表演",
	        "学术/设计/创意",
	        "医疗/护理/制药",
	        "律师/法务",
	        "教育/培训",
	        "公务员/事业单位",
	        "行政/后勤/人力",
	        "学生",
	        "军人/警察",
	        "农村牧渔劳动者",
	        "其他"
	    };
    
    int professionIndex = 0;
    /**
     * "no" means no care-info result has arrived yet; otherwise info holds what the care-info
     * screen returned and is sent as the "family" parameter.
     */
    String info = "no";
    private String infoFlag = "no";
    
    /**
     * Family members as loaded with the profile; initLogTag compares them by name and birthday
     * with the ones FamilyManager holds at that moment.
     */
    ArrayList familyMembers = new ArrayList();
    private ArrayList remoteFamilyMembers = null;
    
    /**
     * The cropped image file, set by applyCroppedImage and uploaded by SaveUserInfoTask.
     */
    File avatarFile = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Restores the camera file name after recreation, before any result for REQUEST_CAMERA is
		// delivered.
		if (savedInstanceState != null
				&& savedInstanceState.getString("photoFileName") != null) {
			photoFileName = savedInstanceState.getString("photoFileName");
		}
		setContentView(R.layout.user_info_edit);
        EventHook.getInstance(this).sendEventMsg("个人中心-资料详情-编辑资料",PrefUtils.getString(this, "pref_user_login_userid", ""),"");
        
		yaodianManager = YaodianManager.getInstance(UserInfoEditActivity.this);
		// Views are filled and listeners attached only when this task finishes; until then
		// genderGroup is null and initLogTag reports no change.
		new LoadUserInfoTask(UserInfoEditActivity.this).execute();
		Intent intent = getIntent();
		flag = intent.getStringExtra("flag");
	}

	/**
	 * Copies the profile map into the editable fields and the original* snapshot. LoadUserInfoTask
	 * calls this after putting the map it got into the intent's "data" extra, so this method reads
	 * that map. Missing values, empty strings and the literal "null" all become emptyPlaceholder.
	 */
	final void loadUserInfo() {
		Intent intent = getIntent();
		userInfo = (HashMap) intent.getSerializableExtra("data");
		regData = (HashMap) intent.getSerializableExtra("reg_data");
		if (userInfo != null) {
		    // The avatar is read only when the key is present; otherwise avatarPath and
		    // originalAvatar keep their previous values.
		    if(userInfo.get("avatar") != null) {
		        // A missing username, residecity or signature value becomes emptyPlaceholder.
		        avatarPath = ((String) userInfo.get("avatar")).toString() == null ? emptyPlaceholder : ((String) userInfo.get("avatar")).toString();
		        originalAvatar = ((String) userInfo.get("avatar")).toString() == null ? emptyPlaceholder : ((String) userInfo.get("avatar")).toString();
		    }
			username = userInfo.get("username") == null ? emptyPlaceholder : ((String) userInfo.get("username"))
					.toString();
			originalUsername = userInfo.get("username") == null ? emptyPlaceholder : ((String) userInfo
					.get("username")).toString();
			resideCity = userInfo.get("residecity") == null ? emptyPlaceholder : ((String) userInfo.get("residecity"))
					.toString();
			originalResideCity = userInfo.get("residecity") == null ? emptyPlaceholder : ((String) userInfo
					.get("residecity")).toString();
			signature = userInfo.get("signature") == null ? emptyPlaceholder : ((String) userInfo.get("signature"))
					.toString();
			originalSignature = userInfo.get("signature") == null ? emptyPlaceholder : ((String) userInfo.get(
					"signature")).toString();
			// A missing, empty, "null" or "3" gender becomes "3", the unset code that leaves every
			// radio button unchecked in initViews.
			if (userInfo.get("gender") == null || ((String) userInfo.get("gender")).equals("") || ((String) userInfo.get("gender")).equals("null") || ((String) userInfo.get("gender")).equals("3")) {
                gender = "3";				
				originalGender = "3";
			}
			else {
			    gender = ((String) userInfo.get("gender")).toString();
                originalGender = ((String) userInfo.get("gender")).toString();
			}
			if (userInfo.get("birthyear") == null || ((String) userInfo.get("birthyear")).equals("") || ((String) userInfo.get("birthyear")).equals("null")) {
			    birthYear = emptyPlaceholder; 	
				originalBirthYear = emptyPlaceholder;
			}
			else {
			    birthYear = ((String) userInfo.get("birthyear")).toString(); 	
                originalBirthYear = ((String) userInfo.get("birthyear")).toString();
			}
			if (userInfo.get("birthmonth") == null || ((String) userInfo.get("birthmonth")).equals("") || ((String) userInfo.get("birthmonth")).equals("null")) {
			    birthMonth = emptyPlaceholder; 	
				originalBirthMonth = emptyPlaceholder;
			}
			else {
			    birthMonth = ((String) userInfo.get("birthmonth")).toString(); 	
                originalBirthMonth = ((String) userInfo.get("birthmonth")).toString();
			}
			if (userInfo.get("birthday") == null || ((String) userInfo.get("birthday")).equals("") || ((String) userInfo.get("birthday")).equals("null")) {
			    birthDay = emptyPlaceholder; 	
				originalBirthDay = emptyPlaceholder;
			}
			else {
			    birthDay = ((String) userInfo.get("birthday")).toString(); 	
                originalBirthDay = ((String) userInfo.get("birthday")).toString();
			}
			if (userInfo.get("email") == null || ((String) userInfo.get("email")).equals("") || ((String) userInfo.get("email")).equals("null")) {
			    email = emptyPlaceholder; 	
				originalEmail = emptyPlaceholder;
			}
			else {
			    email = ((String) userInfo.get("email")).toString(); 	
				originalEmail = ((String) userInfo.get("email")).toString();
			}
			if (userInfo.get("tel") == null || ((String) userInfo.get("tel")).equals("") || ((String) userInfo.get("tel")).equals("null")) {
			    tel = emptyPlaceholder; 	
				originalTel = emptyPlaceholder;
			}
			else {
			    tel = ((String) userInfo.get("tel")).toString(); 	
                originalTel = ((String) userInfo.get("tel")).toString();
			}
			if (userInfo.get("profession") == null || ((String) userInfo.get("profession")).equals("") || ((String) userInfo.get("profession")).equals("null")) {
			    profession = emptyPlaceholder; 	
				originalProfession = emptyPlaceholder;
			}
			else {
			    profession = ((String) userInfo.get("profession")).toString(); 	
                originalProfession = ((String) userInfo.get("profession")).toString();
			}
            if (userInfo.get("marry") == null || ((String) userInfo.get("marry")).equals("") || ((String) userInfo.get("marry")).equals("null")) {
                marriage = emptyPlaceholder;
                originalMarriage = emptyPlaceholder;
            } else {
                marriage = ((String) userInfo.get("marry")).toString();
                originalMarriage = ((String) userInfo.get("marry")).toString();
            }
            if (userInfo.get("give_birth") == null || ((String) userInfo.get("give_birth")).equals("") || ((String) userInfo.get("give_birth")).equals("null")) {
                childbirth = emptyPlaceholder;
                originalChildbirth = emptyPlaceholder;
            } else {
                childbirth = ((String) userInfo.get("give_birth")).toString();
                originalChildbirth = ((String) userInfo.get("give_birth")).toString();
            }
            if (userInfo.get("family_care") == null || ((String) userInfo.get("family_care")).equals("") || ((String) userInfo.get("family_care")).equals("null")) {
                familyCare = emptyPlaceholder;
                originalFamilyCare = emptyPlaceholder;
            } else {
                familyCare = ((String) userInfo.get("family_care")).toString();
                originalFamilyCare = ((String) userInfo.get("family_care")).toString();
            }
			
			// Example: profession "学生" matches index 13 and "其他" matches 16, while an empty
			// profession sets 0 at once.
			for (int index = 0; index < PROFESSION_OPTIONS.length; index++) {
			    if (profession == null || profession.equals("")) {
			        professionIndex = 0;
			        break;
			    }
			    else if (profession.equals(PROFESSION_OPTIONS[index])) {
			        professionIndex = index;
			        break;
                }
            }
		} else {
			username = emptyPlaceholder;
			resideCity = emptyPlaceholder;
			signature = emptyPlaceholder;
			gender = "3";
			birthYear = emptyPlaceholder;
			birthMonth = emptyPlaceholder;
			birthDay = emptyPlaceholder;
			if (regData != null) {
				email = ((String) regData.get("email")).toString();
			} else {
				email = emptyPlaceholder;
			}
			tel = emptyPlaceholder;
			profession = emptyPlaceholder;
	        marriage = emptyPlaceholder;
            childbirth = emptyPlaceholder;
            avatarPath = emptyPlaceholder;
            professionIndex = 0;
		}
	}

	/**
	 * Validates the nickname, reads the gender radio buttons into gender, then starts
	 * SaveUserInfoTask. When a check fails, only a toast is shown and nothing is sent.
	 */
	final void saveUserInfo() { 
	    if(!StringUtils.isNotEmpty(username, true)) {
            Toast.makeText(UserInfoEditActivity.this, "用户昵称不能为空", Toast.LENGTH_LONG).show();
	    }else if(!username.matches("[\\w[\\u4e00-\\u9fa5]]+")) {
            Toast.makeText(UserInfoEditActivity.this, "用户昵称不符合规范", Toast.LENGTH_LONG).show();
        }else {
            // Female is "1", male "0" and neither "3", the same codes loadUserInfo and initViews
            // use.
            if(genderGroup.getCheckedRadioButtonId() == R.id.genderFemale) {
                gender = "1";
            }else if(genderGroup.getCheckedRadioButtonId() == R.id.genderMale) {
                gender = "0";
            }else {
                gender = "3";
            }					
    		new SaveUserInfoTask(UserInfoEditActivity.this).execute();
        }
	}
	
	/**
	 * Finds each view, shows the loaded values and attaches the listeners. It runs from
	 * LoadUserInfoTask.onPostExecute, after loadUserInfo.
	 */
	final void initViews() {
	    
	    setTitle2("编辑个人资料");
	    View preBack = findViewById(R.id.left_back_btn);
	    preBack.setVisibility(View.VISIBLE);
	    preBack.setOnClickListener(new HeaderClickListener(UserInfoEditActivity.this));
	    setBottomButton("保存", new SaveClickListener(UserInfoEditActivity.this));
        	    
		avatarImage = (ImageView) findViewById(R.id.user_info_edit_avatar_image);
		// The avatar loads asynchronously; AvatarLoadCallback shows it unless a cropped picture
		// has already replaced it.
		avatarImage.setTag(avatarPath);
		ImageLoader imageLoader = new ImageLoader();
		imageLoader.loadImage(avatarPath, new AvatarLoadCallback(UserInfoEditActivity.this));

		textUsername = (TextView) findViewById(R.id.user_info_edit_username_text);
		textUsername.setText(username);

		textCity = (TextView) findViewById(R.id.user_info_edit_care_city_text);
		textCity.setText(resideCity);

		textSignature = (TextView) findViewById(R.id.user_info_edit_intro_text);
		// An empty signature leaves the view's layout text in place.
		if (signature == null || signature.equals("")) {

		} else {
			textSignature.setText(signature);
		}

		textEmail = (TextView) findViewById(R.id.user_info_edit_email_text);
		textEmail.setText(email);

		textTel = (TextView) findViewById(R.id.user_info_edit_tel_text);
		textTel.setText(tel);

		textProfession = (TextView) findViewById(R.id.user_info_edit_profession_text);
		textProfession.setText(profession);

        textMarriage = (TextView) findViewById(R.id.user_info_edit_marriage_text);
        // Only "1" and "0" set text; any other code, including the empty placeholder, leaves the
        // view's layout text.
        if (marriage == null) {
            textMarriage.setText("");
        } else {
            if(marriage.equals("1")) {
                textMarriage.setText("已婚");
            }else if(marriage.equals("0")) {
                textMarriage.setText("未婚");
            }
        }
        
        textChildbirth = (TextView) findViewById(R.id.user_info_edit_childbirth_text);
        if (childbirth == null) {
            textChildbirth.setText("");
        } else {
            if(childbirth.equals("1")) {
                textChildbirth.setText("已生育");
            }else if(childbirth.equals("0")) {
                textChildbirth.setText("未生育");
            }
        }
        
		textBirthday = (TextView) findViewById(R.id.user_info_edit_birthday_text);
		// A year of null, "" or "0" shows the not-set text; otherwise the parts are joined as
		// year-month-day, for example "1990-5-3".
		if (birthYear == null || birthYear.equals("") || birthYear.equals("0")) {
			textBirthday.setText("暂未设置");
		}else {
			textBirthday.setText(birthYear + "-" + birthMonth + "-" + birthDay);
		}

		genderGroup = (RadioGroup) findViewById(R.id.user_info_edit_gender_group);
		
        // No button is checked while the gender is unset
        if(gender != null && (!gender.equals("")) && (!gender.equals("3"))) {
            if(gender.equals("0")) {
                genderGroup.check(R.id.genderMale);
            }else {
                genderGroup.check(R.id.genderFemale);
            }
        }
	    
	    // Each row opens its own editor. BackClickListener behaves like HeaderClickListener, so
	    // both back controls ask to save only when initLogTag finds a change.
	    layoutAvatar = (RelativeLayout) findViewById(R.id.user_info_edit_avatar_text);
	    layoutAvatar.setOnClickListener(new AvatarClickListener(UserInfoEditActivity.this));
	    
	    layoutBack = (RelativeLayout) findViewById(R.id.left_back);
        layoutBack.setOnClickListener(new BackClickListener(UserInfoEditActivity.this));

		layoutCity = (RelativeLayout) findViewById(R.id.user_info_edit_care_city);
		layoutCity.setOnClickListener(new CityClickListener(UserInfoEditActivity.this));

		layoutUsername = (RelativeLayout) findViewById(R.id.user_info_edit_username);
		layoutUsername.setOnClickListener(new UsernameClickListener(UserInfoEditActivity.this));

		layoutSignature = (RelativeLayout) findViewById(R.id.user_info_edit_intro);
		layoutSignature.setOnClickListener(new SignatureClickListener(UserInfoEditActivity.this));

		layoutEmail = (RelativeLayout) findViewById(R.id.user_info_edit_email);
		layoutEmail.setOnClickListener(new EmailClickListener(UserInfoEditActivity.this));
		
		layoutBirthday = (RelativeLayout) findViewById(R.id.user_info_edit_birthday);
		layoutBirthday.setOnClickListener(new BirthdayClickListener(UserInfoEditActivity.this));
		
        layoutMarriage = (RelativeLayout) findViewById(R.id.user_info_edit_marriage);
        layoutMarriage.setOnClickListener(new MarriageClickListener(UserInfoEditActivity.this));
        
        layoutChildbirth = (RelativeLayout) findViewById(R.id.user_info_edit_childbirth);
        layoutChildbirth.setOnClickListener(new ChildbirthClickListener(UserInfoEditActivity.this));
        
		layoutPhone = (RelativeLayout)findViewById(R.id.user_info_edit_tel);
		layoutPhone.setOnClickListener(new TelClickListener(UserInfoEditActivity.this));

		// This text control and the bottom button both lead to saveUserInfo.
		textSaveAction = (TextView) findViewById(R.id.user_info_edit_save);
		textSaveAction.setOnClickListener(new SaveTextClickListener(UserInfoEditActivity.this));
	}

	/**
	 * Android calls this the first time each id is shown and then reuses the dialog, so each text
	 * box is prefilled only with the value at first creation. The four text dialogs share one
	 * layout and differ in title, prefill and confirm listener, and each forces the soft keyboard
	 * visible.
	 */
	@Override
	protected Dialog onCreateDialog(int id) {
		switch(id) {
		case DIALOG_PHOTO_CHOICE:
            AlertDialog.Builder photoChoiceBuilder = new AlertDialog.Builder(this);
            photoChoiceBuilder.setTitle("请选择");
            photoChoiceBuilder.setItems(new String[] { "拍摄照片", "本地相册" }, new PhotoChoiceClickListener(UserInfoEditActivity.this));
            return photoChoiceBuilder.create();
		case DIALOG_NICKNAME:
            LayoutInflater factory = LayoutInflater.from(this);
            final View nicknameInput = factory.inflate(R.layout.input_dialog, null);
            final EditText nickname = (EditText)nicknameInput.findViewById(R.id.input_dialog_et);
            nickname.setText(username);
            AlertDialog.Builder nicknameBuilder = new AlertDialog.Builder(this).setTitle("请输入昵称");
            nicknameBuilder.setView(nicknameInput).setPositiveButton("确定", new NicknameConfirmListener(UserInfoEditActivity.this, nickname)).setNegativeButton("取消", null);
            final Dialog nicknameDialog = nicknameBuilder.create();
            nicknameDialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
            return nicknameDialog;
		case DIALOG_INTRO:
            LayoutInflater signatureFactory = LayoutInflater.from(this);
            final View signatureInput = signatureFactory.inflate(R.layout.input_dialog, null);
            final EditText signature = (EditText)signatureInput.findViewById(R.id.input_dialog_et);
            signature.setText(this.signature);
            AlertDialog.Builder signatureBuilder = new AlertDialog.Builder(this).setTitle("请输入简介");
            signatureBuilder.setView(signatureInput).setPositiveButton("确定", new IntroConfirmListener(UserInfoEditActivity.this, signature)).setNegativeButton("取消", null);
            final Dialog signatureDialog = signatureBuilder.create();
            signatureDialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
            return signatureDialog;
		case DIALOG_EMAIL:
            LayoutInflater emailFactory = LayoutInflater.from(this);
            final View emailInput = emailFactory.inflate(R.layout.input_dialog, null);
            final EditText email = (EditText)emailInput.findViewById(R.id.input_dialog_et);
            email.setText(this.email);
            AlertDialog.Builder emailBuilder = new AlertDialog.Builder(this).setTitle("请输入邮箱地址");
            emailBuilder.setView(emailInput).setPositiveButton("确定", new EmailConfirmListener(UserInfoEditActivity.this, email)).setNegativeButton("取消", null);
            final Dialog emailDialog = emailBuilder.create();
            emailDialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
            return emailDialog;
		// Not cancelable, so the user must choose save or discard. confirmDialog is kept so
		// onPause can dismiss it.
		case DIALOG_SAVE_CONFIRM:
            confirmDialog = new ConfirmDialog(this);
            confirmDialog.setTitle("提示");
            confirmDialog.setMessage("是否保存修改？");
            confirmDialog.setCancelable(false);
            confirmDialog.setPositiveListener(new SaveDialogPositiveListener(UserInfoEditActivity.this));
            confirmDialog.setNegativeListener(new SaveDialogNegativeListener(UserInfoEditActivity.this));
            return confirmDialog;
        case DIALOG_TEL:
            LayoutInflater telFactory = LayoutInflater.from(this);
            final View telInput = telFactory.inflate(R.layout.input_dialog, null);
            final EditText tel = (EditText)telInput.findViewById(R.id.input_dialog_et);
            tel.setText(this.tel);
            // Phone keyboard only; TelConfirmListener stores the text as typed.
            tel.setInputType(InputType.TYPE_CLASS_PHONE);
            AlertDialog.Builder telBuilder = new AlertDialog.Builder(this).setTitle("请输入电话号码");
            telBuilder.setView(telInput).setPositiveButton("确定", new TelConfirmListener(UserInfoEditActivity.this, tel)).setNegativeButton("取消", null);
            final Dialog telDialog = telBuilder.create();
            telDialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
            return telDialog;
		default:
			return super.onCreateDialog(id);
		}
	}
	
	@Override
	protected void onPause() {
	    super.onPause();
	    // Dismisses the save prompt when the screen leaves the foreground; the other dialogs are
	    // left to the platform.
	    if(confirmDialog != null) {
	        confirmDialog.dismiss();
	    }
	}
	
	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		// Kept so a recreated activity can rebuild the camera output path.
		outState.putString("photoFileName", photoFileName);
	}

	/**
	 * Every branch runs only for RESULT_OK, so a cancelled picker, camera or crop changes nothing.
	 * Request 3 is the city picker and REQUEST_CARE_INFO the care screen, while the photo codes
	 * run pick or camera, then crop, then applyCroppedImage.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
	    if (resultCode == RESULT_OK) {
	    	// Request 3 is the code CityClickListener uses.
	    	if(requestCode==3&&resultCode==RESULT_OK){
                    Bundle bundle = data.getExtras();    
                    String cityString= bundle.getString("city_selected");
                    textCity.setText(cityString);
                    resideCity = cityString;
                }
	    	
	    	if(requestCode == REQUEST_CARE_INFO && resultCode == RESULT_OK) {
	    		info = data.getStringExtra("info");
	    		careDistrict = data.getStringExtra("caredis");
	            familyCare = careDistrict;
	    	}
	    	
	    	
			// A gallery URI with an authority is a content URI, so the file path is looked up in
			// the media store's DATA column. A URI without one is used directly as a file path.
			// Either way the path goes to CropImageActivity.
			if (REQUEST_PICK_IMAGE == requestCode) {
			    LogUtil.i("对图片进行处理之后进入到图片截取界面");
			    if (data != null) {
			        Uri uri = data.getData();
			        if (!TextUtils.isEmpty(uri.getAuthority())) {
			            Cursor cursor = activity.getContentResolver().query(uri, new String[] { MediaStore.Images.Media.DATA }, null, null, null);
			            // No row means the image cannot be located; the cursor is closed before
			            // returning.
			            if (null == cursor || !cursor.moveToFirst()) {
			                if (cursor != null) {
			                    cursor.close();
			                }
			                Toast.makeText(activity, "图片没找到", Toast.LENGTH_SHORT).show();
			                return;
			             }
			            String imgPath = cursor.getString(cursor.getColumnIndex(MediaStore.Images.Media.DATA));
			            cursor.close();
			            Intent intent = new Intent(activity, CropImageActivity.class);
			            LogUtil.i("图库图片地址：" + imgPath);
			            intent.putExtra("path", imgPath);
			            activity.startActivityForResult(intent, REQUEST_CROP);
			         } else {
			            Intent intent = new Intent(activity, CropImageActivity.class);
			            intent.putExtra("path", uri.getPath());
			            activity.startActivityForResult(intent, REQUEST_CROP);
			         }
			     }
			 } else if (requestCode == REQUEST_CAMERA) {
			        // The camera returns no path, so the file is found by rebuilding it from
			        // SCREENSHOT_DIR and photoFileName as openCamera set them.
			        File path = new File(SCREENSHOT_DIR, photoFileName);
			        LogUtil.i("拍照后的图片路径：  " + path.getAbsolutePath());
			        Intent intent = new Intent(activity, CropImageActivity.class);
			        intent.putExtra("path", path.getAbsolutePath());
			        activity.startActivityForResult(intent, REQUEST_CROP);
			 }else {
				// Any other code, including 3 and REQUEST_CARE_INFO, also reaches here, but
				// applyCroppedImage acts only on REQUEST_CROP.
				Set<View> imageViews = new HashSet<View>();
				imageViews.add(avatarImage);
				applyCroppedImage(requestCode, data, imageViews);
			 }
	     }
	}
	
    /**
     * Decodes the cropped file named by the result's "path" extra and shows it in each given view:
     * as the image of an ImageView, or as the background of any other view. It then records the
     * file for upload and marks the avatar changed.
     */
    private void applyCroppedImage(int requestCode, Intent data, Set<View> views) {
        if (requestCode == REQUEST_CROP && data!=null) {
            String path = data.getStringExtra("path");
            Bitmap bm = BitmapFactory.decodeFile(path);
        	for(View view : views) {
                if (view != null) {
                    if (view instanceof ImageView) {
                        ((ImageView) view).setImageBitmap(bm);
                    } else {
                        BitmapDrawable bd= new BitmapDrawable(bm);
                        view.setBackgroundDrawable(bd);
                    }
                }        		
        	}
            avatarFile = new File(path);
            avatarChanged = true;
        }
    }

	/**
	 * Indexes match the photo-choice dialog's item order: 0 is the camera and 1 the album; any
	 * other value does nothing.
	 */
	void onPhotoSourceSelected(int which) {
		if (which == 0) {
			openCamera();
		} else if (which == 1) {
		    openGallery();
		}
	}
	
	/**
	 * Does nothing when external storage is not mounted. The file name is the current time in
	 * milliseconds plus ".png", so each capture gets a new name.
	 */
	private void openCamera() {
		String state = Environment.getExternalStorageState();
		if (state.equals(Environment.MEDIA_MOUNTED)) {
		    try {
		        photoFileName = String.valueOf("");
		    	photoFileName = String.valueOf(System.currentTimeMillis()) + ".png";
		        File path = SCREENSHOT_DIR;
		    	if (!path.exists()) {
		    		path.mkdirs();
		    	}

		        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
		        Uri uri = Uri.fromFile(new File(path, photoFileName));
		        intent.putExtra("orientation", 0);
		        // With EXTRA_OUTPUT the camera writes the photo to this file. The result for
		        // REQUEST_CAMERA is then found by rebuilding the same path rather than by reading
		        // the returned intent.
		        intent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
		        activity.startActivityForResult(intent, REQUEST_CAMERA);

		    } catch (Exception e) {
		        // A failure is only logged: no camera opens and no message is shown.
		        LogUtil.error(e.getMessage());
		    }
		}
	}
	
	private void openGallery() {
       Intent intent = new Intent();
       /* 开启Pictures画面Type设定为image */
       intent.setAction(Intent.ACTION_PICK);
       intent.setType("image/*");
       
       // The result returns under REQUEST_PICK_IMAGE, with the chosen image's URI in data.
       activity.startActivityForResult(intent, REQUEST_PICK_IMAGE);
	}

	/**
	 * RESULT_OK tells the screen that opened this one that the profile was saved.
	 */
	final void finishWithResult() {
	    setResult(RESULT_OK);
	    finish();
	}
  
    /**
     * Back is consumed here: it asks to save when initLogTag finds a change and otherwise closes.
     * Other keys go to the default handling.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (KeyEvent.KEYCODE_BACK == keyCode) {
            if(initLogTag()) {
                showDialog(DIALOG_SAVE_CONFIRM);
            }else {
                finish();
            }                    
        } else {
            return super.onKeyDown(keyCode, event);
        }
        return true;
    }

    /**
     * Reports whether anything differs from what was loaded. It first reads the gender radio
     * buttons into gender, so calling it also updates that field. The checks stop at the first
     * difference, and pairs whose original is null are skipped. When no field has changed, the
     * family lists decide.
     */
    public boolean initLogTag() {
         boolean flag = false;
        if (genderGroup == null) {
            return false;
        }
        if(genderGroup.getCheckedRadioButtonId() == R.id.genderFemale) {
            gender = "1";
        } else if (genderGroup.getCheckedRadioButtonId() == R.id.genderMale) {
            gender = "0";
        } else{
            gender = "3";
        }
        if (avatarChanged) {
            flag = true;
        } else if (originalUsername != null && !originalUsername.equals(username)) {
            flag = true;
        } else if (originalBirthYear != null && !originalBirthYear.equals(birthYear)) {
            flag = true;
        } else if (originalBirthMonth != null && !originalBirthMonth.equals(birthMonth)) {
            flag = true;
        } else if (originalBirthDay != null && !originalBirthDay.equals(birthDay)) {
            flag = true;
        } else if (originalResideCity != null && !originalResideCity.equals(resideCity)) {
            flag = true;
        } else if (originalSignature != null && !originalSignature.equals(signature)) {
            flag = true;
        } else if (originalGender != null && !originalGender.equals(gender)) {
            flag = true;
        } else if (originalEmail != null && !originalEmail.equals(email)) {
            flag = true;
        } else if (originalTel != null && !originalTel.equals(tel)) {
            flag = true;
        } else if (originalProfession != null && !originalProfession.equals(profession)) {
            flag = true;
        } else if (originalMarriage != null && !originalMarriage.equals(marriage)) {
            flag = true;
        } else if (originalChildbirth != null && !originalChildbirth.equals(childbirth)) {
            flag = true;
        } else if (originalFamilyCare != null && !originalFamilyCare.equals(familyCare)) {
            flag = true;
        }else {
            // Null entries are removed from FamilyManager's list before comparing.
            remoteFamilyMembers = FamilyManager.getInstance().getFamilyMembers();
            for (int i = 0; i < remoteFamilyMembers.size(); i++) {
                if (remoteFamilyMembers.get(i) == null) {
                    remoteFamilyMembers.remove(i);
                }
            }
            // The sizes must be equal first; then each local member must find a remote member with
            // the same name and birthday. Example: local [A 1990, B 2000] against remote [A 1990,
            // B 2001] gives num 1 of 2, so a change is reported.
            if (remoteFamilyMembers != null && remoteFamilyMembers.size() == familyMembers.size()) {
                int num = 0;
                for (int i = 0; i < familyMembers.size(); i++) {
                    for (int j = 0; j < remoteFamilyMembers.size(); j++) {
                        if (((String) ((HashMap) familyMembers.get(i)).get("name")).equals(((HashMap) remoteFamilyMembers.get(j)).get("name"))
                                && ((String) ((HashMap) familyMembers.get(i)).get("birthday")).equals(((HashMap) remoteFamilyMembers.get(j)).get("birthday"))) {
                            num = num + 1;
                            break;
                        }
                    }
                }
                if (num != familyMembers.size()) {
                    flag = true;
                }
                
            } else {
                flag = true;
            }
        
        }      
        return flag;
    }
    

    /** The user's id as the older screens keep it. */
    String userId() {
        // Empty when no id is stored. The id feeds the profile request, the avatar upload and the
        // update.
        return PrefUtils.getString(this, "pref_user_login_userid", "");
    }

    /**
     * The profile to edit: the one the opening screen passed ("data"), else the server's
     * (mod=index_recommend&action=user_info); its family members go to FamilyManager; then the
     * fields are shown.
     */
    static class LoadUserInfoTask extends android.os.AsyncTask<Void, Void, HashMap> {
        private final UserInfoEditActivity activity;

        LoadUserInfoTask(UserInfoEditActivity activity) {
            this.activity = activity;
        }

        @Override
        protected HashMap doInBackground(Void... params) {
            // A profile already passed by the opening screen skips the network request.
            HashMap passed = (HashMap) activity.getIntent().getSerializableExtra("data");
            if (passed != null) {
                return passed;
            }
            String reply = com.zalnelix.phone.android.pull.util.GlobalUtil.getInstance().httpGet(
                    com.zalnelix.phone.android.pubblico.util.UrlFormatter.format(
                            "http://phone.example/yaodian.php?mod=index_recommend&action=user_info&uid={0}", activity.userId()));
            HashMap info = com.zalnelix.phone.android.pubblico.util.JsonUtil.getDataMap(reply);
            // An empty parsed map becomes null, so onPostExecute treats an unusable reply like no
            // profile.
            return info.isEmpty() ? null : info;
        }

        @Override
        protected void onPostExecute(HashMap info) {
            // The map is written back into the intent's "data" extra, where loadUserInfo reads it.
            // The family string goes to FamilyManager, and the members it yields become the
            // baseline initLogTag compares against.
            if (info != null) {
                activity.getIntent().putExtra("data", info);
                FamilyManager.getInstance().setFamilyMembers((String) info.get("family"));
                activity.familyMembers = FamilyManager.getInstance().getMembers();
            }
            // Runs even when info is null: loadUserInfo then takes the no-profile path, and the
            // views still appear.
            activity.loadUserInfo();
            activity.initViews();
        }
    }

    /**
     * Sends the profile (mod=index_recommend&action=update_user_info) and, when it was changed, the
     * avatar (mod=new&action=update_avatar); done, the screen closes with RESULT_OK.
     */
    static class SaveUserInfoTask extends android.os.AsyncTask<Void, Void, String> {
        private final UserInfoEditActivity activity;

        SaveUserInfoTask(UserInfoEditActivity activity) {
            this.activity = activity;
        }

        @Override
        protected void onPreExecute() {
            // Paired with hideProgress in onPostExecute, so the progress shows for the whole save.
            activity.showProgress();
        }

        @Override
        protected String doInBackground(Void... params) {
            String uid = activity.userId();
            // The avatar goes first: if the upload returns null, an error is returned and the
            // profile itself is not sent.
            if (activity.avatarChanged && activity.avatarFile != null) {
                if (com.zalnelix.phone.android.user.business.UserManager.getInstance().uploadAvatar(activity.UPDATE_AVATAR_URL, uid,
                        activity.avatarFile) == null) {
                    return "头像上传失败";
                }
            }
            StringBuilder url = new StringBuilder(activity.UPDATE_INFO_URL);
            // Each pair becomes a query parameter. "family" is null while info is still "no", and
            // every null value is skipped.
            Object[][] fields = { { "uid", uid }, { "username", activity.username }, { "residecity", activity.resideCity },
                    { "signature", activity.signature }, { "gender", activity.gender }, { "birthyear", activity.birthYear },
                    { "birthmonth", activity.birthMonth }, { "birthday", activity.birthDay }, { "email", activity.email },
                    { "tel", activity.tel }, { "profession", activity.profession }, { "marry", activity.marriage },
                    { "give_birth", activity.childbirth }, { "family_care", activity.familyCare },
                    { "family", "no".equals(activity.info) ? null : activity.info } };
            try {
                for (Object[] field : fields) {
                    if (field[1] != null) {
                        // Values are URL-encoded as UTF-8; for example "a b" becomes "a+b" and
                        // "x@y" becomes "x%40y".
                        url.append('&').append(field[0]).append('=').append(java.net.URLEncoder.encode(String.valueOf(field[1]), "UTF-8"));
                    }
                }
            } catch (java.io.UnsupportedEncodingException e) {
                return "保存失败";
            }
            String reply = com.zalnelix.phone.android.pull.util.GlobalUtil.getInstance().httpGet(url.toString());
            // A null return means success. A null reply gives the network-error message, and a
            // reply JsonUtil.isOk rejects gives the save-failed message.
            return com.zalnelix.phone.android.pubblico.util.JsonUtil.isOk(reply) ? null : reply == null ? "网络错误，请重试" : "保存失败";
        }

        @Override
        protected void onPostExecute(String error) {
            activity.hideProgress();
            // The error is shown and the screen stays open so the user can try again.
            if (error != null) {
                activity.showShortToast(error);
                return;
            }
            activity.showShortToast("保存成功");
            activity.finishWithResult();
        }
    }

    /** The back arrow: asks to save when something changed. */
    static class HeaderClickListener implements View.OnClickListener {
        final UserInfoEditActivity activity;

        HeaderClickListener(UserInfoEditActivity activity) {
            this.activity = activity;
        }

        @Override
        public void onClick(View v) {
            // Same decision as the back key in onKeyDown.
            if (activity.initLogTag()) {
                activity.showDialog(DIALOG_SAVE_CONFIRM);
            } else {
                activity.finish();
            }
        }
    }

    /**
     * A second back control with the same behaviour.
     */
    static class BackClickListener extends HeaderClickListener {
        BackClickListener(UserInfoEditActivity activity) {
            super(activity);
        }
    }

    /**
     * Both save controls go straight to saveUserInfo and its validation.
     */
    static class SaveClickListener implements View.OnClickListener {
        final UserInfoEditActivity activity;

        SaveClickListener(UserInfoEditActivity activity) {
            this.activity = activity;
        }

        @Override
        public void onClick(View v) {
            activity.saveUserInfo();
        }
    }

    static class SaveTextClickListener extends SaveClickListener {
        SaveTextClickListener(UserInfoEditActivity activity) {
            super(activity);
        }
    }

    /** The avatar, once loaded, in its image. */
    static class AvatarLoadCallback implements ImageLoader.ImageCallback {
        private final UserInfoEditActivity activity;

        AvatarLoadCallback(UserInfoEditActivity activity) {
            this.activity = activity;
        }

        @Override
        public void imageLoaded(Bitmap bitmap, String url) {
            // Skipped once a cropped picture is shown, so a slow download cannot replace the
            // user's new avatar.
            if (bitmap != null && activity.avatarImage != null && !activity.avatarChanged) {
                activity.avatarImage.setImageBitmap(bitmap);
            }
        }
    }

    /** Opens one of the dialogs. */
    static class DialogOpener implements View.OnClickListener {
        final UserInfoEditActivity activity;
        private final int dialog;

        DialogOpener(UserInfoEditActivity activity, int dialog) {
            this.activity = activity;
            this.dialog = dialog;
        }

        @Override
        public void onClick(View v) {
            // The first showDialog for an id builds the dialog in onCreateDialog; later calls show
            // that same dialog again.
            activity.showDialog(dialog);
        }
    }

    static class AvatarClickListener extends DialogOpener {
        AvatarClickListener(UserInfoEditActivity activity) {
            super(activity, DIALOG_PHOTO_CHOICE);
        }
    }

    static class UsernameClickListener extends DialogOpener {
        UsernameClickListener(UserInfoEditActivity activity) {
            super(activity, DIALOG_NICKNAME);
        }
    }

    static class SignatureClickListener extends DialogOpener {
        SignatureClickListener(UserInfoEditActivity activity) {
            super(activity, DIALOG_INTRO);
        }
    }

    static class EmailClickListener extends DialogOpener {
        EmailClickListener(UserInfoEditActivity activity) {
            super(activity, DIALOG_EMAIL);
        }
    }

    static class TelClickListener extends DialogOpener {
        TelClickListener(UserInfoEditActivity activity) {
            super(activity, DIALOG_TEL);
        }
    }

    /** The photo's source: the camera or the album. */
    static class PhotoChoiceClickListener implements android.content.DialogInterface.OnClickListener {
        private final UserInfoEditActivity activity;

        PhotoChoiceClickListener(UserInfoEditActivity activity) {
            this.activity = activity;
        }

        @Override
        public void onClick(android.content.DialogInterface dialog, int which) {
            activity.onPhotoSourceSelected(which);
        }
    }

    /** The residence city from the city picker (request 3). */
    static class CityClickListener implements View.OnClickListener {
        private final UserInfoEditActivity activity;

        CityClickListener(UserInfoEditActivity activity) {
            this.activity = activity;
        }

        @Override
        public void onClick(View v) {
            // The current city goes along as "city_selected"; the picker's reply uses the same
            // key, and onActivityResult matches request code 3.
            activity.startActivityForResult(new Intent(activity, CitySelector.class).putExtra("city_selected", activity.resideCity), 3);
        }
    }

    /** The birthday from a date picker. */
    static class BirthdayClickListener implements View.OnClickListener {
        private final UserInfoEditActivity activity;

        BirthdayClickListener(UserInfoEditActivity activity) {
            this.activity = activity;
        }

        @Override
        public void onClick(View v) {
            java.util.Calendar now = java.util.Calendar.getInstance();
            // Missing or unparsable values fall back to 1980, January and day 1. The month is
            // stored one-based but the picker counts from zero, so "5" opens on index 4, and the
            // listener adds 1 back.
            int year = parse(activity.birthYear, 1980), month = parse(activity.birthMonth, 1) - 1, day = parse(activity.birthDay, 1);
            // A year of 0 or below, or after the current year, opens on 1980 instead; Math.max
            // keeps the month at 0 or above and the day at 1 or above.
            new android.app.DatePickerDialog(activity, (picker, y, m, d) -> {
                activity.birthYear = String.valueOf(y);
                activity.birthMonth = String.valueOf(m + 1);
                activity.birthDay = String.valueOf(d);
                activity.textBirthday.setText(activity.birthYear + "-" + activity.birthMonth + "-" + activity.birthDay);
            }, year > 0 && year <= now.get(java.util.Calendar.YEAR) ? year : 1980, Math.max(month, 0), Math.max(day, 1)).show();
        }

        /**
         * Returns the fallback when the text is null or not an integer.
         */
        private static int parse(String text, int otherwise) {
            try {
                return Integer.parseInt(text);
            } catch (NumberFormatException | NullPointerException e) {
                return otherwise;
            }
        }
    }

    /** Married ("1") or not ("0"). */
    static class MarriageClickListener implements View.OnClickListener {
        private final UserInfoEditActivity activity;

        MarriageClickListener(UserInfoEditActivity activity) {
            this.activity = activity;
        }

        @Override
        public void onClick(View v) {
            // The item index becomes the stored code, 0 unmarried and 1 married, matching what
            // initViews displays.
            new AlertDialog.Builder(activity).setTitle("婚姻状况").setItems(new String[] { "未婚", "已婚" }, (dialog, which) -> {
                activity.marriage = String.valueOf(which);
                activity.textMarriage.setText(which == 1 ? "已婚" : "未婚");
            }).show();
        }
    }

    /** Has given birth ("1") or not ("0"). */
    static class ChildbirthClickListener implements View.OnClickListener {
        private final UserInfoEditActivity activity;

        ChildbirthClickListener(UserInfoEditActivity activity) {
            this.activity = activity;
        }

        @Override
        public void onClick(View v) {
            // The item index becomes the stored code, 0 for not given birth and 1 for given birth,
            // matching initViews.
            new AlertDialog.Builder(activity).setTitle("生育状况").setItems(new String[] { "未生育", "已生育" }, (dialog, which) -> {
                activity.childbirth = String.valueOf(which);
                activity.textChildbirth.setText(which == 1 ? "已生育" : "未生育");
            }).show();
        }
    }

    /** A text dialog's OK: the field takes the text typed. */
    abstract static class TextConfirmListener implements android.content.DialogInterface.OnClickListener {
        final UserInfoEditActivity activity;
        private final EditText input;

        TextConfirmListener(UserInfoEditActivity activity, EditText input) {
            this.activity = activity;
            this.input = input;
        }

        @Override
        public void onClick(android.content.DialogInterface dialog, int which) {
            // The text is trimmed first, so a nickname of only spaces is stored as an empty string
            // before saveUserInfo checks it.
            take(input.getText().toString().trim());
        }

        abstract void take(String text);
    }

    static class NicknameConfirmListener extends TextConfirmListener {
        NicknameConfirmListener(UserInfoEditActivity activity, EditText input) {
            super(activity, input);
        }

        @Override
        void take(String text) {
            // Stored without checks; saveUserInfo validates the nickname only when saving.
            activity.username = text;
            activity.textUsername.setText(text);
        }
    }

    static class IntroConfirmListener extends TextConfirmListener {
        IntroConfirmListener(UserInfoEditActivity activity, EditText input) {
            super(activity, input);
        }

        @Override
        void take(String text) {
            activity.signature = text;
            activity.textSignature.setText(text);
        }
    }

    static class EmailConfirmListener extends TextConfirmListener {
        EmailConfirmListener(UserInfoEditActivity activity, EditText input) {
            super(activity, input);
        }

        @Override
        void take(String text) {
            // An empty address is allowed and clears the email. A non-empty one that
            // StringUtils.isEmail rejects keeps the old value and shows a toast.
            if (text.length() > 0 && !StringUtils.isEmail(text)) {
                activity.showShortToast("邮箱格式不正确");
                return;
            }
            activity.email = text;
            activity.textEmail.setText(text);
        }
    }

    static class TelConfirmListener extends TextConfirmListener {
        TelConfirmListener(UserInfoEditActivity activity, EditText input) {
            super(activity, input);
        }

        @Override
        void take(String text) {
            // Stored as typed, with no format check.
            activity.tel = text;
            activity.textTel.setText(text);
        }
    }

    /** "Save the changes?" yes: saved. */
    static class SaveDialogPositiveListener implements android.content.DialogInterface.OnClickListener {
        private final UserInfoEditActivity activity;

        SaveDialogPositiveListener(UserInfoEditActivity activity) {
            this.activity = activity;
        }

        @Override
        public void onClick(android.content.DialogInterface dialog, int which) {
            // The dialog is dismissed first. The screen closes only if SaveUserInfoTask succeeds,
            // so a failed or rejected save leaves the user here.
            dialog.dismiss();
            activity.saveUserInfo();
        }
    }

    /** "Save the changes?" no: the screen closes. */
    static class SaveDialogNegativeListener implements android.content.DialogInterface.OnClickListener {
        private final UserInfoEditActivity activity;

        SaveDialogNegativeListener(UserInfoEditActivity activity) {
            this.activity = activity;
        }

        @Override
        public void onClick(android.content.DialogInterface dialog, int which) {
            // Leaves without saving: the changes are dropped and no result is set.
            dialog.dismiss();
            activity.finish();
        }
    }
}
