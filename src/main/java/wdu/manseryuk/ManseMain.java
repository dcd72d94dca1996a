/*
 * Builds a birth-data entry screen in which each person is a row inflated from a layout and
 * stacked in a scrolling container, with at most fifteen rows. goResult reads and checks every
 * row, packs each into a ManInfo, and hands the list to ManseResult through a static field before
 * starting it. Results come back the same way: other screens set static fields (manInfoList,
 * isResultData, isLoadData, isAddManInfo, isGooglePlace, timegap, flag_close) and onResume copies
 * them into rows. Most handlers write into selectedMan, the row last touched, and find their row
 * by going two parents up from the clicked view, so they depend on that layout nesting. viewSpHour
 * rebuilds a row's twelve-branch hour list from its minute offset and summer-time box.
 */
package wdu.manseryuk;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.location.LocationManager;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.ScrollView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class ManseMain extends Activity implements
		AdapterView.OnItemSelectedListener, CompoundButton.OnCheckedChangeListener {

	/**
	 * Twelve branch characters in order, with the first repeated at the end; viewSpHour takes one
	 * character per list entry at index i-2 for i from 2 to 13, so only the first twelve are read.
	 */
	private String jiChars = "子丑寅卯辰巳午未申酉戌亥子"; // 시 십이지를 나타냄
	/**
	 * Filled by viewSpHour with the start hour of each of the 14 hour-list entries, in the same
	 * order as the spinner items.
	 */
	private int arrJiganHour[] = new int[14]; // 시 지간의 시간을 넣어놓기 위한 변수
	/**
	 * Start minute of each hour-list entry; viewSpHour writes the same adjusted minute into all 14
	 * slots.
	 */
	private int arrJiganMin[] = new int[14]; // ...분
	/**
	 * Minute offset written by the place screen before it returns; onResume copies it into the
	 * selected row's time-gap field and button text when isGooglePlace is set.
	 */
	public static int timegap; // 만세력 입력창에서 현재 선택된 곳의 timegap을 구글플레이스에서 선택했을때
								// 받아옴
	private LinearLayout llManInfo = null; // 만세력 입력창이 붙는 LinearLayout
	/**
	 * When true, the next addManInfo fills year, month and day from mYear, mMonth and mDay, runs
	 * goResult at once and then clears the flag.
	 */
	public static boolean fromIlzinMain; // IlzinMain에서 만세력으로 넘어 왔을 경우
	/**
	 * When true, onResume writes the k-th entry of manInfoList into the k-th existing row instead
	 * of into selectedMan.
	 */
	public static boolean isResultData; // 계산 후 돌아 왔을 경우
	/**
	 * When true, onResume appends one more empty row after applying manInfoList.
	 */
	public static boolean isAddManInfo; // 만세력 입력창에서 (+) 버튼을 통해 새 인원을 등록함
	/**
	 * When true, onResume adds a new row for every entry after the first and then runs goResult
	 * once.
	 */
	public static boolean isLoadData; // 저장된 인원이 불러월때
	/**
	 * Entries that onResume writes into rows. It is set to null after use so the same data is
	 * applied only once.
	 */
	public static List<ManInfo> manInfoList; // 입력창에 세팅할 만세력정보 목록
	public String birthdayString;
	/**
	 * Read from the launching intent; when true, onCreate opens ManseSearch right after building
	 * the first row.
	 */
	private boolean isManseSearchOpen; // 메세력 검색창을 메인창과 같이 모두 띄우는 시스템 설정이 켜져 있는지 체크
	/**
	 * The row that onResume, goReset and the conversion dialog write into. addManInfo, the place,
	 * search and convert buttons, and the summer checkbox handler reassign it.
	 */
	public static LinearLayout selectedMan; // 지금 작업하고 있는 만세력 입력창정보
	/**
	 * Set when the place screen returns a location; onResume applies it to selectedMan and clears
	 * it.
	 */
	public static boolean isGooglePlace; // 구글 플레이스에서 리턴되었을 경우
	/**
	 * Set by a saved row's modify button. The inquiry button passes it on to ManseResult and
	 * clears it here, so the signal is used once.
	 */
	private static boolean shouldSaveToast; // 납양정보 변경시 토스트메세지를 출력하기 위한 조건변수
	private LayoutInflater inflater = null; // 만세력 입력창을 인플레이션하기 위한 변수
	/**
	 * One adapter instance is shared by every row's type spinner. Position 0 shows the date
	 * fields; any other position shows the sixty-cycle pickers.
	 */
	SpinnerAdapter typeAdapter = null; // 양력 음력 콤보 박스 어댑터
	/**
	 * Hour-mode choices shared by all rows. onItemSelected treats position 0 as hour plus minute,
	 * 1 as twelve branches and anything else as unknown.
	 */
	SpinnerAdapter hourAdapter = null; // 시시+분분 12지지 모름 콤보 박스 어댑터
	/**
	 * The starting twelve-branch list. viewSpHour later replaces it per row with a freshly built
	 * adapter.
	 */
	SpinnerAdapter ganjiTimeAdapter = null; // 십이지 시간 콤보 박스 어댑터
	/**
	 * Sixty-cycle list shared by the year, month, day and hour pickers of every row.
	 */
	SpinnerAdapter ganjiAdapter = null; // 60간지 콤보박스 어댑터
	/**
	 * onResume finishes the activity and rebuilds the rows when this is set; onCreate resets it to
	 * false.
	 */
	public static boolean flag_close;
	
	/**
	 * The default handling finishes the activity, and the rows are then cleared from the
	 * container.
	 */
	@Override
	public void onBackPressed(){
		super.onBackPressed();
		llManInfo.removeAllViews();
	}
	
	/**
	 * Order matters here. The four adapters must exist before the first addManInfo, which attaches
	 * them, and svList must be found before addManInfo posts its scroll.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		flag_close = false;
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.manse_main);
		inflater = (LayoutInflater)getSystemService(LAYOUT_INFLATER_SERVICE);
		llManInfo = (LinearLayout)findViewById(R.id.llManInfo); // 부모 레이아웃까지 맞는 여기를 콕찝어 인지시켜줌
		svList = (ScrollView)findViewById(R.id.svList);
		
		Bundle extras = getIntent().getExtras();
		
		isManseSearchOpen = false;
		// isReset is a Boolean object compared with false in addManInfo, so it must be set before
		// the first row is added; a null value would throw when unboxed.
		isReset = false;
		
		// 만세력 검색창을 여는설정이 되어 있을 경우 검색창을 열기위해 넘어온 세터리스트를 처리
		if (extras != null) {
			// 시스템 설정값 저장
			isManseSearchOpen = extras.getBoolean("MANSE_SEARCH_OPEN");
			// Bundle.getInt yields 0 for a missing key, so absent date extras leave the fields at
			// 0.
			mYear = extras.getInt("MANSE_YEAR");
			mMonth = extras.getInt("MANSE_MONTH");
			mDay = extras.getInt("MANSE_DAY");
		}
		
		ImageButton btnPre = (ImageButton)findViewById(R.id.btnPre);
		btnPre.setOnClickListener(new View.OnClickListener() { // 이전 버튼 액션 정의
			@Override
			public void onClick(View v) {
				finish();
				llManInfo.removeAllViews(); // 입력창들을 모두 삭제해줌
			}
		});
		
		ImageButton btnHome = (ImageButton)findViewById(R.id.btnHome);
		btnHome.setOnClickListener(new View.OnClickListener() { // 홈 버튼 액션 정의
			@Override
			public void onClick(View v) {
				finish();
				llManInfo.removeAllViews();
			}
		});
    	
		ImageButton ibInquiry = (ImageButton)findViewById(R.id.ibInquiry);
		ibInquiry.setOnClickListener(new View.OnClickListener() { // 조회 버튼 액션 정의
			@Override
			public void onClick(View v) {
				// 저장 완료할 때 Toast를 띄우는 모드가 될 경우,
				// 그 신호를 넘기도록 한다.
				if(shouldSaveToast) {
					ManseResult.shouldSaveToast = true;
					shouldSaveToast = false;
				}
				goResult();
			}
		});
		
		ImageButton ibReset = (ImageButton)findViewById(R.id.ibReset);
		ibReset.setOnClickListener(new View.OnClickListener() { // 초기화 버튼 액션 정의
			@Override
			public void onClick(View v) {
				// While isReset is true, addManInfo skips restoring the saved hour-mode
				// preference, so the fresh row's hour-mode spinner stays at its first position.
				isReset = true;
				goReset();
				isReset = false;
			}
		});
		
		ImageButton ibGanji = (ImageButton)findViewById(R.id.ibGanji);
		ibGanji.setOnClickListener(new View.OnClickListener() { // 입력창 추가 버튼 액션 정의
			@Override
			public void onClick(View v) {
				addManInfo();
			}
		});
		
		// The adapters are built once from string-array resources and reused by every row that
		// addManInfo creates.
		typeAdapter = new SpinnerAdapter(this, Arrays.asList(getResources()
				.getStringArray(R.array.arrType)));
		hourAdapter = new SpinnerAdapter(this, Arrays.asList(getResources()
				.getStringArray(R.array.arrHourSelect)));
		ganjiTimeAdapter = new SpinnerAdapter(this, Arrays.asList(getResources()
				.getStringArray(R.array.arrHour12)));
		ganjiAdapter = new SpinnerAdapter(this, Arrays.asList(getResources()
				.getStringArray(R.array.arrGanji)));
    	
		// The first row is created here, so the container always holds at least one row after
		// onCreate.
		addManInfo();
		
		// Every child screen uses request code 0. Their results reach this screen through static
		// fields read in onResume.
		if(isManseSearchOpen) startActivityForResult(new Intent(this, ManseSearch.class), 0);
		
	}
	/**
	 * Appends one row and wires all its listeners. A child count above 14 means fifteen rows
	 * already exist, so a sixteenth is refused with a toast.
	 */
	private void addManInfo() {
		if(llManInfo.getChildCount() > 14) {
			Toast.makeText(this, "최대 15개 까지만 추가할 수 있습니다.", Toast.LENGTH_LONG).show();
		} else {
			LinearLayout layout = (LinearLayout)inflater.inflate(R.layout.manse_man, null);
			llManInfo.addView(layout);
			
			// The scroll is posted so it runs after the new row has been laid out and its height
			// counts toward the bottom.
			svList.post(new Runnable() {
			    public void run() {
			        svList.fullScroll(ScrollView.FOCUS_DOWN);              
			    }
			});
			
			// The new row becomes the target for onResume, goReset and later dialogs until another
			// handler reassigns it.
			selectedMan = layout;
			
			RadioGroup rgSex = (RadioGroup)layout.findViewById(R.id.rgSex);
			((RadioButton)rgSex.getChildAt(0)).setChecked(true);
			RadioGroup rgKind = (RadioGroup)layout.findViewById(R.id.rgKind);
			((RadioButton)rgKind.getChildAt(0)).setChecked(true); // 양력에 체크함
			Spinner spType = (Spinner)layout.findViewById(R.id.spType);
			// The listener is registered before the adapter, so the spinner's initial selection
			// reaches onItemSelected, which sets the row's date or sixty-cycle visibility.
			spType.setOnItemSelectedListener(this); // 상속받은 클래스의 자가 위치가 맞다면 this를 이용한 등록도 가능
			spType.setAdapter(typeAdapter);
			EditText etName = (EditText) layout.findViewById(R.id.etName);
			etName.requestFocus();
			Spinner spGanjiY = (Spinner)layout.findViewById(R.id.spGanjiY); //60간지 콤보박스 연결
			spGanjiY.setAdapter(ganjiAdapter);
			Spinner spGanjiM = (Spinner)layout.findViewById(R.id.spGanjiM); //60간지 콤보박스 연결
			spGanjiM.setAdapter(ganjiAdapter);
			Spinner spGanjiD = (Spinner)layout.findViewById(R.id.spGanjiD); //60간지 콤보박스 연결
			spGanjiD.setAdapter(ganjiAdapter);
			Spinner spGanjiS = (Spinner)layout.findViewById(R.id.spGanjiS); //60간지 콤보박스 연결
			spGanjiS.setAdapter(ganjiAdapter);
			Button btnChange = (Button)layout.findViewById(R.id.btnChange); //만세력 간편찾기
			btnChange.setOnClickListener(new View.OnClickListener() { // 변환버튼 액션 정의
				@Override
				public void onClick(View v) {
					// The button sits two levels inside its row, so going two parents up gives the
					// row whose pickers are read and filled.
					selectedMan = (LinearLayout)v.getParent().getParent();
					String strGY = ((Spinner)selectedMan.findViewById(R.id.spGanjiY)).getSelectedItem().toString();
					String strGM = ((Spinner)selectedMan.findViewById(R.id.spGanjiM)).getSelectedItem().toString();
					String strGD = ((Spinner)selectedMan.findViewById(R.id.spGanjiD)).getSelectedItem().toString();
					String strGS = ((Spinner)selectedMan.findViewById(R.id.spGanjiS)).getSelectedItem().toString();
					// The returned list alternates entries: even indexes hold display text and odd
					// indexes hold space-separated "year month day hourIndex" data used when an
					// item is picked.
					ArrayList<String> arrYmds = new ManseLib(ManseMain.this).getYmdsByGanji(strGY, strGM, strGD, strGS);
					if(arrYmds != null && arrYmds.size() > 0) {
						final ArrayList<String> arrDataYmds = new ArrayList<String>();
						ArrayList<String> arrViewYmds = new ArrayList<String>();
						
						// Splits the pairs into two parallel lists. For example, four entries give
						// two display items and two data items, and item n on screen matches data
						// entry n.
						for(int i=0; i<arrYmds.size(); i++) {
							if(i %2 == 0) {
								arrViewYmds.add(arrYmds.get(i)); //간지 값 넣기
							} else {
								arrDataYmds.add(arrYmds.get(i)); //년월일시 값 넣기
							}
						}
						
						CharSequence[] arr = arrViewYmds.toArray(new CharSequence[arrViewYmds.size()]);
						AlertDialog.Builder ab = new AlertDialog.Builder(ManseMain.this);
						ab.setTitle("선택");
						ab.setItems(arr, new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog, int which) {
								// which is the tapped display index; it matches the data list
								// because both lists were filled in the same order.
								String strBirth = arrDataYmds.get(which);
								// arrData[3] is parsed as the branch-list position. The place is
								// then fixed to the Korea label with a -30 minute gap, and the
								// summer box is cleared and hidden.
								String arrData[] = strBirth.split(" ");
								((EditText)selectedMan.findViewById(R.id.etYear)).setText(arrData[0]);
								((EditText)selectedMan.findViewById(R.id.etMonth)).setText(arrData[1]);
								((EditText)selectedMan.findViewById(R.id.etDay)).setText(arrData[2]);
								((Spinner)selectedMan.findViewById(R.id.spTimeGanjiSelect))
								.setSelection(1);
								((Spinner)selectedMan.findViewById(R.id.spHourJiganSelect))
								.setSelection(Integer.parseInt(arrData[3]));
								((Button)selectedMan.findViewById(R.id.btnPlace)).setText("대한민국(-30분)");
								((EditText)selectedMan.findViewById(R.id.sPlace)).setText("대한민국");
								((EditText)selectedMan.findViewById(R.id.iTimeGap)).setText("-30");
								((CheckBox)selectedMan.findViewById(R.id.chkSummer)).setChecked(false);
								selectedMan.findViewById(R.id.chkSummer).setVisibility(View.INVISIBLE);
								
								// The branch list is rebuilt from the newly written -30 gap,
								// keeping the position just selected.
								Spinner spHourJiganSelect = (Spinner)selectedMan.findViewById(R.id.spHourJiganSelect);
								int iSelectedTime = spHourJiganSelect.getSelectedItemPosition();
								int nTimeGap = Integer.parseInt(((EditText)selectedMan.findViewById(R.id.iTimeGap)).getText().toString());
								viewSpHour(spHourJiganSelect, nTimeGap, (CheckBox)selectedMan.findViewById(R.id.chkSummer), iSelectedTime);
							}
						});

						AlertDialog alertDialog = ab.create();
						alertDialog.show();
					} else {
						// Shown when the lookup returns null or an empty list; the row is left
						// unchanged.
						AlertDialog.Builder ab = new AlertDialog.Builder(ManseMain.this);
						ab.setTitle("알림");
						ab.setMessage("간지에 대한 날짜정보를 찾을 수 없습니다.");
						ab.setIcon(R.drawable.icon_small);
						ab.setPositiveButton("OK", new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog, int whichButton) {
								return;
							}
						});
						AlertDialog alertDialog = ab.create();
						alertDialog.show();
					}
				}
			});
			
			Spinner spTimeGanjiSelect = (Spinner)layout.findViewById(R.id.spTimeGanjiSelect);
			spTimeGanjiSelect.setOnItemSelectedListener(this); 
			spTimeGanjiSelect.setAdapter(hourAdapter);
			// Returning false lets the spinner still open after the keyboard is hidden. Any view
			// in the same window supplies the same window token, so etYear of selectedMan works.
			spTimeGanjiSelect.setOnTouchListener(new View.OnTouchListener() {
				@Override
				public boolean onTouch(View v, MotionEvent e) {
			        InputMethodManager imm = (InputMethodManager)getApplicationContext().getSystemService(Context.INPUT_METHOD_SERVICE);
			        imm.hideSoftInputFromWindow(selectedMan.findViewById(R.id.etYear).getWindowToken(), 0);
					return false;
				}
			});
			// Restores the last saved hour mode: "H+M" maps to position 0, "12JI" to 1, and any
			// other value to 2.
			if(isReset == false) {
				if(ManSeRyuk.manseHourSelect.equals("H+M")) {
					spTimeGanjiSelect.setSelection(0);
				} else if(ManSeRyuk.manseHourSelect.equals("12JI")) {
					spTimeGanjiSelect.setSelection(1);
				} else {
					spTimeGanjiSelect.setSelection(2);
				}
			}
			
			Spinner spHourJiganSelect = (Spinner)layout.findViewById(R.id.spHourJiganSelect);
			// Selections here and summer-box changes are both routed to this activity's listener
			// methods, which work out the row from the view's parents.
			spHourJiganSelect.setOnItemSelectedListener(this); 
			((CheckBox)layout.findViewById(R.id.chkSummer)).setOnCheckedChangeListener(this);
			spHourJiganSelect.setAdapter(ganjiTimeAdapter);
			spHourJiganSelect.setOnTouchListener(new View.OnTouchListener() {
				@Override
				public boolean onTouch(View v, MotionEvent e) {
			        InputMethodManager imm = (InputMethodManager)getApplicationContext().getSystemService(Context.INPUT_METHOD_SERVICE);
			        imm.hideSoftInputFromWindow(selectedMan.findViewById(R.id.etYear).getWindowToken(), 0);
					return false;
				}
			});
			
			spType.setOnTouchListener(new View.OnTouchListener() {
				@Override
				public boolean onTouch(View v, MotionEvent e) {
			        InputMethodManager imm = (InputMethodManager)getApplicationContext().getSystemService(Context.INPUT_METHOD_SERVICE);
			        imm.hideSoftInputFromWindow(selectedMan.findViewById(R.id.etYear).getWindowToken(), 0);
					return false;
				}
			});
			
			// The row is recorded before the place screen starts, so onResume knows which row to
			// fill when isGooglePlace comes back true.
			Button btnPlace	= (Button)layout.findViewById(R.id.btnPlace);
			btnPlace.setOnClickListener(new View.OnClickListener() { // 장소선택 버튼 액션 정의
				@Override
				public void onClick(View v) {
					Intent i = new Intent(ManseMain.this, ManseGooglePlace.class);
					selectedMan = (LinearLayout)v.getParent().getParent();
					startActivityForResult(i, 0);
				}
			});
			// The row is recorded so that search results delivered through manInfoList in onResume
			// land in this row.
			ImageButton searchBtn = (ImageButton)layout.findViewById(R.id.btnSearch);
			searchBtn.setOnClickListener(new View.OnClickListener() { // 검색 버튼 액션 정의
				@Override
				public void onClick(View v) {
					Intent i = new Intent(ManseMain.this, ManseSearch.class);
					selectedMan = (LinearLayout)v.getParent().getParent();
					startActivityForResult(i, 0);
					
				}
			});
			// Removes this row, then renumbers and recolors the rest. A lone row's delete button
			// is hidden, so the list cannot become empty this way.
			final ImageButton xBtn = (ImageButton)layout.findViewById(R.id.xBtn);
			xBtn.setOnClickListener(new View.OnClickListener() { // 삭제 버튼 액션 정의
				@Override
				public void onClick(View v) {
					LinearLayout manView = (LinearLayout)v.getParent().getParent();
					llManInfo.removeView(manView);
					setManInfoDeleteBtn();
				}
			});
			
			// Fills only the date fields and calculates at once; the flag is cleared here so later
			// rows are not filled too.
			if(fromIlzinMain) {
				((EditText)layout.findViewById(R.id.etYear)).setText(String.valueOf(mYear));
				((EditText)layout.findViewById(R.id.etMonth)).setText(String.valueOf(mMonth));
				((EditText)layout.findViewById(R.id.etDay)).setText(String.valueOf(mDay));
				goResult();
				fromIlzinMain = false;
			}
			setManInfoDeleteBtn();
		}
	}

	protected void hideSoftKeyboard(View view) {
		InputMethodManager imm = (InputMethodManager)getSystemService(INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
	}
	/**
	 * Gives rows alternating backgrounds by even or odd index and labels them from 1. Only the
	 * first row's delete button is toggled: it is hidden when exactly one row remains. Expects at
	 * least one row.
	 */
	private void setManInfoDeleteBtn() {
		// 레이아웃 색상
		for(int i=0; i<llManInfo.getChildCount(); i++) {
			if(i %2 == 0) {
				((LinearLayout)llManInfo.getChildAt(i)).setBackgroundDrawable(getResources().getDrawable(R.drawable.sub));
			} else {
				((LinearLayout)llManInfo.getChildAt(i)).setBackgroundDrawable(getResources().getDrawable(R.drawable.sub2));
			}
			((TextView)llManInfo.getChildAt(i).findViewById(R.id.tvManNum)).setText("[ 사람 " + (i+1) + " ]");
		}
		
		if(llManInfo.getChildCount() == 1){
			llManInfo.getChildAt(0).findViewById(R.id.xBtn).setVisibility(View.GONE);
		} else {
			llManInfo.getChildAt(0).findViewById(R.id.xBtn).setVisibility(View.VISIBLE);
		}
	}
	/**
	 * For each row whose shown number matches an entry in ManseSearch.deleteNo, clears that number
	 * and unlocks every field a saved row locks. The list is then replaced with an empty one, so
	 * each deletion is handled once.
	 */
	private void checkDeleteNo() {
		if(ManseSearch.deleteNo.size() > 0) {
			for(int i=0; i<llManInfo.getChildCount(); i++) {
				TextView tvManseNo = (TextView)((LinearLayout)llManInfo.getChildAt(i)).findViewById(R.id.manseNo);
				for(int k=0; k<ManseSearch.deleteNo.size(); k++) {
					if(ManseSearch.deleteNo.get(k).toString().equals(tvManseNo.getText())) {
						tvManseNo.setText("");
						((LinearLayout)llManInfo.getChildAt(i)).findViewById(R.id.etName).setEnabled(true);
						RadioGroup rgSex = (RadioGroup)((LinearLayout)llManInfo.getChildAt(i)).findViewById(R.id.rgSex);
						for(int m=0; m<rgSex.getChildCount(); m++) {
							rgSex.getChildAt(m).setEnabled(true);
						}
						RadioGroup rgKind = (RadioGroup)((LinearLayout)llManInfo.getChildAt(i)).findViewById(R.id.rgKind);
						for(int m=0; m<rgKind.getChildCount(); m++) {
							rgKind.getChildAt(m).setEnabled(true);
						}
						((LinearLayout)llManInfo.getChildAt(i)).findViewById(R.id.spType).setEnabled(true);;
						((LinearLayout)llManInfo.getChildAt(i)).findViewById(R.id.etYear).setEnabled(true);
						((LinearLayout)llManInfo.getChildAt(i)).findViewById(R.id.etMonth).setEnabled(true);
						((LinearLayout)llManInfo.getChildAt(i)).findViewById(R.id.etDay).setEnabled(true);
						((LinearLayout)llManInfo.getChildAt(i)).findViewById(R.id.btnPlace).setEnabled(true);
						((LinearLayout)llManInfo.getChildAt(i)).findViewById(R.id.spTimeGanjiSelect).setEnabled(true);
						((LinearLayout)llManInfo.getChildAt(i)).findViewById(R.id.etHour).setEnabled(true);
						((LinearLayout)llManInfo.getChildAt(i)).findViewById(R.id.etMinute).setEnabled(true);
						((LinearLayout)llManInfo.getChildAt(i)).findViewById(R.id.spHourJiganSelect).setEnabled(true);
						((LinearLayout)llManInfo.getChildAt(i)).findViewById(R.id.chkSummer).setEnabled(true);
					}
				}
			}
			ManseSearch.deleteNo = new ArrayList<Integer>();
		}
	}
	/**
	 * Runs in this order: close request, copying returned people into rows, applying a returned
	 * place, rebuilding the selected row's hour list, then clearing deleted records.
	 */
	public void onResume() {
		super.onResume();
		
		// Both calls run in the same pass; goReset still rebuilds a single empty row while the
		// activity finishes.
		if(flag_close) {
			finish();
			goReset();
		}
		
		// onResume을 통해 검색창에서 정보를 뿌릴 수 있도록 함.
		if(manInfoList != null) {
			for(int k=0; k<manInfoList.size(); k++) {
				// When loading, the first entry goes into the current row and each later entry
				// gets a new row from addManInfo, which also moves selectedMan. For example, three
				// entries create two new rows.
				if(isLoadData && k != 0) addManInfo();
				// 현재 작업중이던 창을 적용시킴.
				// 그 전 if문에서 addManInfo를 통해 생성된 창의 경우 addManInfo에 의해서 
				// selectedMan은 이미 최신창을 가리키고 있기 때문에 이럴 필요가 없지만
				// 검색,로드 등을 통해 생성된 창은 여기서 바뀔 포인터를 꼭 업데이트 해주어야만 한다.
				if(isResultData) selectedMan = (LinearLayout)llManInfo.getChildAt(k);
				
				// Every field below is written into selectedMan as it stands after the pointer
				// updates above.
				ManInfo mi = manInfoList.get(k);

				TextView manseNo = ((TextView)selectedMan.findViewById(R.id.manseNo));
				manseNo.setText(mi.getmanseNo());
				EditText sMemo = ((EditText)selectedMan.findViewById(R.id.sMemo));
				sMemo.setText(mi.getsMemoOrg());
				EditText etName = ((EditText)selectedMan.findViewById(R.id.etName));
				etName.setText(mi.getsName());
				etName.requestFocus();
				// The stored sex is 1-based, matching goResult's index plus one, so 1 checks the
				// first radio button.
				RadioGroup rgSex = ((RadioGroup)selectedMan.findViewById(R.id.rgSex));
				((RadioButton)rgSex.getChildAt(mi.getiSex()-1)).setChecked(true);
			
				RadioGroup rgKind = (RadioGroup)selectedMan.findViewById(R.id.rgKind);
				// Kind codes mirror goResult: "S" checks the first button, "M" the second, and any
				// other code the third.
				if("S".equals(mi.getsKind())) ((RadioButton)rgKind.getChildAt(0)).setChecked(true);
				else if("M".equals(mi.getsKind())) ((RadioButton)rgKind.getChildAt(1)).setChecked(true);
				else ((RadioButton)rgKind.getChildAt(2)).setChecked(true);
				EditText etYear = (EditText)selectedMan.findViewById(R.id.etYear);
				etYear.setText(mi.getiYear()+"");
				EditText etMonth = (EditText)selectedMan.findViewById(R.id.etMonth);
				etMonth.setText(mi.getiMonth()+"");
				EditText etDay = (EditText)selectedMan.findViewById(R.id.etDay);
				etDay.setText(mi.getiDay()+"");
				EditText place = (EditText)selectedMan.findViewById(R.id.sPlace);
				EditText iTimeGap = (EditText)selectedMan.findViewById(R.id.iTimeGap);
				((Button)selectedMan.findViewById(R.id.btnPlace)).setText(mi.getsPlace() + " ("+mi.getiTimeGap()+"분)"); //변경된 장소 입력
				place.setText(mi.getsPlace());
				iTimeGap.setText(mi.getiTimeGap()+"");
				// The stored hour-mode text picks the spinner position. Hour and minute are
				// restored only for the first mode and the branch position only for the second.
				if("시+분".equals(mi.getsHourSelect())) { 
					((Spinner)selectedMan.findViewById(R.id.spTimeGanjiSelect)).setSelection(0);
					EditText etHour = (EditText)selectedMan.findViewById(R.id.etHour);
					etHour.setText(mi.getiHour()+"");
					EditText etMinute = (EditText)selectedMan.findViewById(R.id.etMinute);
					etMinute.setText(mi.getiMinute()+"");
				} else if("십이지".equals(mi.getsHourSelect())) { 
					((Spinner)selectedMan.findViewById(R.id.spTimeGanjiSelect)).setSelection(1);
					((Spinner)selectedMan.findViewById(R.id.spHourJiganSelect)).setSelection(mi.getiHourJigan());
				} else {
					((Spinner)selectedMan.findViewById(R.id.spTimeGanjiSelect)).setSelection(2);		
				}
				// For the Korea place string the summer box is cleared and hidden; for other
				// places it is shown and set from the stored "N" or other flag.
				if(mi.getsPlace().equals("대한민국")) {
					((CheckBox)selectedMan.findViewById(R.id.chkSummer)).setChecked(false);
					((CheckBox)selectedMan.findViewById(R.id.chkSummer)).setVisibility(View.INVISIBLE);
				} else {
					((CheckBox)selectedMan.findViewById(R.id.chkSummer)).setVisibility(View.VISIBLE);
					if("N".equals(mi.getsSummertime())) {
						((CheckBox)selectedMan.findViewById(R.id.chkSummer)).setChecked(false);
					} else {
						((CheckBox)selectedMan.findViewById(R.id.chkSummer)).setChecked(true);
					}
				}
				
				// 저장된 정보의 수정가능 여부에 따른 동작 처리
				boolean saved = "Y".equals(mi.getisSaved());
				// Saved records open locked. The type spinner is forced to its first position,
				// every input is disabled, and the modify zone is shown.
				if(saved) {
					selectedMan.findViewById(R.id.etName).setEnabled(false);
					final RadioGroup lockedSex = (RadioGroup)selectedMan.findViewById(R.id.rgSex);
					for(int m=0; m<lockedSex.getChildCount(); m++) {
						lockedSex.getChildAt(m).setEnabled(false);
					}
					final RadioGroup lockedKind = (RadioGroup)selectedMan.findViewById(R.id.rgKind);
					for(int m=0; m<lockedKind.getChildCount(); m++) {
						lockedKind.getChildAt(m).setEnabled(false);
					}
					((Spinner)selectedMan.findViewById(R.id.spType)).setSelection(0);
					selectedMan.findViewById(R.id.spType).setEnabled(false);
					selectedMan.findViewById(R.id.etYear).setEnabled(false);
					selectedMan.findViewById(R.id.etMonth).setEnabled(false);
					selectedMan.findViewById(R.id.etDay).setEnabled(false);
					selectedMan.findViewById(R.id.btnPlace).setEnabled(false);
					selectedMan.findViewById(R.id.spTimeGanjiSelect).setEnabled(false);
					selectedMan.findViewById(R.id.etHour).setEnabled(false);
					selectedMan.findViewById(R.id.etMinute).setEnabled(false);
					selectedMan.findViewById(R.id.spHourJiganSelect).setEnabled(false);
					selectedMan.findViewById(R.id.chkSummer).setEnabled(false);
					
					final View modifyZone = selectedMan.findViewById(R.id.modifyZone);
					modifyZone.setVisibility(View.VISIBLE);
					Button modifyBtn = (Button)selectedMan.findViewById(R.id.modifyBtn);
					Button newBtn = (Button)selectedMan.findViewById(R.id.newBtn);
					final EditText nameField = (EditText)selectedMan.findViewById(R.id.etName);
					modifyBtn.setOnClickListener(new View.OnClickListener() {
						// Captured when the listener is built: the modify zone's parent, so the
						// button unlocks its own row even after selectedMan moves elsewhere.
						final LinearLayout crntView = (LinearLayout)modifyZone.getParent();
						@Override
						public void onClick(View v) {
							shouldSaveToast = true; // 수정버튼을 누른 뒤 계산하기 버튼을 누르면 저장 토스트 메세지를 출력하도록 신호를 줌
							crntView.findViewById(R.id.etName).setEnabled(true);
							for(int m=0; m<lockedSex.getChildCount(); m++) {
								lockedSex.getChildAt(m).setEnabled(true);
							}
							for(int m=0; m<lockedKind.getChildCount(); m++) {
								lockedKind.getChildAt(m).setEnabled(true);
							}
							crntView.findViewById(R.id.spType).setEnabled(true);
							crntView.findViewById(R.id.etYear).setEnabled(true);
							crntView.findViewById(R.id.etMonth).setEnabled(true);
							crntView.findViewById(R.id.etDay).setEnabled(true);
							crntView.findViewById(R.id.btnPlace).setEnabled(true);
							crntView.findViewById(R.id.spTimeGanjiSelect).setEnabled(true);
							crntView.findViewById(R.id.etHour).setEnabled(true);
							crntView.findViewById(R.id.etMinute).setEnabled(true);
							crntView.findViewById(R.id.spHourJiganSelect).setEnabled(true);
							crntView.findViewById(R.id.chkSummer).setEnabled(true);
						}
					});
					// Adds an empty row below instead of editing the saved one.
					newBtn.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							addManInfo();
						}
					});
				} else {
					// Unsaved entries unlock every field, since the row may still be locked from a
					// saved record shown in it earlier.
					selectedMan.findViewById(R.id.etName).setEnabled(true);
					RadioGroup rgSexA = (RadioGroup)selectedMan.findViewById(R.id.rgSex);
					for(int h=0; h<rgSexA.getChildCount(); h++) {
						rgSexA.getChildAt(h).setEnabled(true);
					}
					RadioGroup rgKindA = (RadioGroup)selectedMan.findViewById(R.id.rgKind);
					for(int h=0; h<rgKindA.getChildCount(); h++) {
						rgKindA.getChildAt(h).setEnabled(true);
					}
					selectedMan.findViewById(R.id.spType).setEnabled(true);;
					selectedMan.findViewById(R.id.etYear).setEnabled(true);
					selectedMan.findViewById(R.id.etMonth).setEnabled(true);
					selectedMan.findViewById(R.id.etDay).setEnabled(true);
					selectedMan.findViewById(R.id.btnPlace).setEnabled(true);
					selectedMan.findViewById(R.id.spTimeGanjiSelect).setEnabled(true);
					selectedMan.findViewById(R.id.etHour).setEnabled(true);
					selectedMan.findViewById(R.id.etMinute).setEnabled(true);
					selectedMan.findViewById(R.id.spHourJiganSelect).setEnabled(true);
					selectedMan.findViewById(R.id.chkSummer).setEnabled(true);
				}
			}
			
			if (isAddManInfo) {
				addManInfo();
			}
			// The flags are cleared and the list is dropped, so the next onResume does not apply
			// the same data again.
			isResultData = false;
			isAddManInfo = false;
			manInfoList = null;
			
			// A load runs the calculation right after the rows are filled, using the values just
			// written.
			if(isLoadData) {
				isLoadData = false;
				goResult();
			}
		}
		
		// Applies the chosen place's minute offset to selectedMan. A city code of "KR" sets the
		// Korea label and hides the summer box; any other code uses the returned city name and
		// shows the box.
		if(isGooglePlace) { // 구글플레이스에서 장소정보를 읽어옴
			((EditText)selectedMan.findViewById(R.id.iTimeGap)).setText(timegap+""); // 장소에 따른 시간좌표 설정
			CheckBox chkSummer = ((CheckBox)selectedMan.findViewById(R.id.chkSummer));
			if("KR".equals(ManseGooglePlace.strCityCode)) {
				((Button)selectedMan.findViewById(R.id.btnPlace)).setText("대한민국("+timegap+"분)");
				((EditText)selectedMan.findViewById(R.id.sPlace)).setText("대한민국");
				chkSummer.setChecked(false);
				chkSummer.setVisibility(View.INVISIBLE);
			} else {
				((Button)selectedMan.findViewById(R.id.btnPlace)).setText(ManseGooglePlace. strCityName +"("+timegap+"분)"); //변경된 장소 입력
				((EditText)selectedMan.findViewById(R.id.sPlace)).setText(ManseGooglePlace.strCityName);
				chkSummer.setVisibility(View.VISIBLE);
			}
			
			// The location manager is fetched only when the place was chosen in the last row.
			int iCount = llManInfo.getChildCount();
			// 마지막 입력창에서 장소를 선택했을 경우 위치 관리자를 가져옴
			if(selectedMan.equals(llManInfo.getChildAt(iCount-1))) {
				locationManager = (LocationManager)getSystemService(Context.LOCATION_SERVICE);
			}
			isGooglePlace = false;
		}

		// Runs on every resume. The selected row's time-gap field must hold an integer, or
		// parseInt throws.
		Spinner spHourJiganSelect = (Spinner)selectedMan.findViewById(R.id.spHourJiganSelect);
		int iSelectedTime = spHourJiganSelect.getSelectedItemPosition();
		int nTimeGap = Integer.parseInt(((EditText)selectedMan.findViewById(R.id.iTimeGap)).getText().toString());
		viewSpHour(spHourJiganSelect, nTimeGap, (CheckBox)selectedMan.findViewById(R.id.chkSummer), iSelectedTime);
		
		checkDeleteNo();
	}
	
	/**
	 * Leaves exactly one fresh row, then builds its branch list from that row's default time gap.
	 */
	private void goReset() {
		llManInfo.removeAllViews();
		addManInfo();
		
		Spinner spHourJiganSelect = (Spinner)selectedMan.findViewById(R.id.spHourJiganSelect);
		int iSelectedTime = spHourJiganSelect.getSelectedItemPosition();
		int nTimeGap = Integer.parseInt(((EditText)selectedMan.findViewById(R.id.iTimeGap)).getText().toString());
		viewSpHour(spHourJiganSelect, nTimeGap, (CheckBox)selectedMan.findViewById(R.id.chkSummer), iSelectedTime);
	}
	
	//만세력 결과 클릭 시 동작
	private void goResult() {
		// Every calculation started from this screen asks for the simple result view.
		ManSeRyuk.manseView = "SIMPLE";
		
		// This local shadows the field but finds the same container view.
		LinearLayout llManInfo = (LinearLayout)findViewById(R.id.llManInfo);
		List<ManInfo> manInfoList = new ArrayList<ManInfo>();
		final ScrollView sbList = (ScrollView)findViewById(R.id.svList);
		
		// Rows are checked in order. The first failing row shows a message and returns, so nothing
		// is started until every row passes.
		for (int i = 0; i < llManInfo.getChildCount(); i++) {
			String strYear = ((EditText)llManInfo.getChildAt(i).findViewById(R.id.etYear)).getText().toString();
			// An empty year in the first row names the missing field; in later rows the message
			// suggests removing the row with its X button.
			if(strYear.equals("")) {
				if(i != 0) Toast.makeText(this, (i+1)+"번째 항목의 내용이 완전히 입력되지 않았습니다.\n입력하지 않으려면 X버튼을 눌러 제외하세요.", Toast.LENGTH_SHORT).show();
				else Toast.makeText(this, (i+1)+"번째 년 항목이 입력되지 않았습니다.", Toast.LENGTH_SHORT).show();
				return;
			}
			String strMonth = ((EditText)llManInfo.getChildAt(i).findViewById(R.id.etMonth)).getText().toString();
			if(strMonth.equals("")) {
				if(i != 0) Toast.makeText(this, (i+1)+"번째 항목의 내용이 완전히 입력되지 않았습니다.\n입력하지 않으려면 X버튼을 눌러 제외하세요.", Toast.LENGTH_SHORT).show();
				else Toast.makeText(this, (i+1)+"번째 월 항목이 입력되지 않았습니다.", Toast.LENGTH_SHORT).show();
				return;
			}
			String strDay = ((EditText)llManInfo.getChildAt(i).findViewById(R.id.etDay)).getText().toString();
			if(strDay.equals("")) {
				if(i != 0) Toast.makeText(this, (i+1)+"번째 항목의 내용이 완전히 입력되지 않았습니다.\n입력하지 않으려면 X버튼을 눌러 제외하세요.", Toast.LENGTH_SHORT).show();
				else Toast.makeText(this, (i+1)+"번째 일 항목이 입력되지 않았습니다.", Toast.LENGTH_SHORT).show();
				return;
			}
			
			final ManInfo mi = new ManInfo();
			mi.setsName(((EditText) llManInfo.getChildAt(i).findViewById(R.id.etName)).getText().toString());
			RadioGroup rgKind = (RadioGroup)llManInfo.getChildAt(i).findViewById(R.id.rgKind);
			// The checked button's index becomes the kind code: 0 gives "S", 1 gives "M", and
			// anything else gives "Y".
			String rdKind = "Y";
			int selectedKind = rgKind.indexOfChild(rgKind.findViewById(rgKind.getCheckedRadioButtonId()));
			if(selectedKind == 0) {
				rdKind = "S";
			} else if(selectedKind == 1) {
				rdKind = "M";
			} else {
				rdKind = "Y";
			}
			mi.setsKind(rdKind); 
			
			RadioGroup rgSex = (RadioGroup)llManInfo.getChildAt(i).findViewById(R.id.rgSex);
			// Stored 1-based; onResume subtracts one to check the same button.
			int rdSex = rgSex.indexOfChild(rgSex.findViewById(rgSex.getCheckedRadioButtonId()))+1;
			mi.setiSex(rdSex);
			
			int etYear = Integer.parseInt(((EditText)llManInfo.getChildAt(i).findViewById(R.id.etYear)).getText().toString());
			mi.setiYear(etYear);
			int etMonth = Integer.parseInt(((EditText)llManInfo.getChildAt(i).findViewById(R.id.etMonth)).getText().toString());
			mi.setiMonth(etMonth);
			int etDay = Integer.parseInt(((EditText)llManInfo.getChildAt(i).findViewById(R.id.etDay)).getText().toString());
			mi.setiDay(etDay);

			// Years before 1901 are refused. For example, 1900 fails and 1901 passes. The dialog's
			// OK button scrolls back to the offending row.
			if(etYear < 1901) {
				AlertDialog.Builder msg = new AlertDialog.Builder(this);
				msg.setTitle((i+1)+ "번째 데이터 날짜 오류");
				// The row position is captured now for the scroll posted after the dialog closes.
				final int scrollTo_x = llManInfo.getChildAt(i).getLeft();
				final int scrollTo_y = llManInfo.getChildAt(i).getTop();
				msg.setMessage("1901년 이후 날짜만 사주출력을 지원하고 있습니다. 불편을 드려 죄송합니다.");
				msg.setPositiveButton("확인", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int whichButton) {
						dialog.dismiss();
						
						sbList.post(new Runnable() {
						    public void run() {
						    	sbList.smoothScrollTo(scrollTo_x,scrollTo_y);              
						    }
						 });
					}
				});
				msg.show();
				return;
			} else if(etMonth > 12 || etMonth <= 0) {
				AlertDialog.Builder msg = new AlertDialog.Builder(this);
				msg.setTitle((i+1)+ "번째 데이터 날짜 오류");
				final int scrollTo_x = llManInfo.getChildAt(i).getLeft();
				final int scrollTo_y = llManInfo.getChildAt(i).getTop();
				msg.setMessage("월은 1월~12월 사이를 입력하셔야 합니다. \n날짜를 확인해 주세요!");
				msg.setPositiveButton("확인", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int whichButton) {
						dialog.dismiss();
						
						sbList.post(new Runnable() {
						    public void run() {
						    	sbList.smoothScrollTo(scrollTo_x,scrollTo_y);              
						    }
						});
					}
				});
				msg.show();
				return;
			} else if(etDay < 1) {
				AlertDialog.Builder msg = new AlertDialog.Builder(this);
				msg.setTitle((i+1)+ "번째 데이터 날짜 오류");
				final int scrollTo_x = llManInfo.getChildAt(i).getLeft();
				final int scrollTo_y = llManInfo.getChildAt(i).getTop();
				msg.setMessage("일 입력을 확인해 주세요!");
				msg.setPositiveButton("확인", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int whichButton) {
						dialog.dismiss();
						
						sbList.post(new Runnable() {
						    public void run() {
						    	sbList.smoothScrollTo(scrollTo_x,scrollTo_y);              
						    }
						});
					}
				});
				msg.show();
				return;
			}
			
			//양력의 경우 양력 날짜 범위 검사
			if(rdKind == "S") {
				int arrDayOfMonth[] = {31,28,31,30,31,30,31,31,30,31,30,31};
				if(etYear%400 == 0 || (etYear%100 != 0 && etYear%4 == 0) ) { //윤년
					arrDayOfMonth[1] = 29;
				}
				if(arrDayOfMonth[etMonth -1] < etDay || etDay <= 0) {
					AlertDialog.Builder msg = new AlertDialog.Builder(this);
					msg.setTitle((i+1)+ "번째 데이터 날짜 오류");
					final int scrollTo_x = llManInfo.getChildAt(i).getLeft();
					final int scrollTo_y = llManInfo.getChildAt(i).getTop();
					msg.setMessage("양력 " + etYear + "년 " + etMonth + "월 " + etDay + "일은 존재하지 않는 날짜입니다. 해당 달은 1일부터 " + arrDayOfMonth[etMonth-1] + "일까지 있습니다." + " \n날짜를 확인해 주세요!");
					msg.setPositiveButton("확인", new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int whichButton) {
							dialog.dismiss();
							
							sbList.post(new Runnable() {
							    public void run() {
							    	sbList.smoothScrollTo(scrollTo_x,scrollTo_y);              
							    }
							});
						}
					});
					msg.show();
					return;
				}
			}
			//음력 윤달의 경우 날짜 존재여부 검색
			if(rdKind.equals("Y")) {
				String arrYundalData = "";
				try {
					int rId = getResources().getIdentifier("m"+etYear+(Integer.valueOf(etMonth).toString().length()==1? "0"+Integer.valueOf(etMonth).toString():Integer.valueOf(etMonth).toString())+"01", "array", getPackageName());
					String[] arr = getResources().getStringArray(rId);
					arrYundalData = arr[1];
				} catch(Exception e) {
					AlertDialog.Builder msg = new AlertDialog.Builder(this);
					msg.setTitle((i+1)+ "번째 데이터 날짜 오류");
					final int scrollTo_x = llManInfo.getChildAt(i).getLeft();
					final int scrollTo_y = llManInfo.getChildAt(i).getTop();
					msg.setMessage(etYear + "년 " + etMonth + "월 " + etDay + "일(윤달)은 존재하지 않는 날짜입니다.");
					msg.setPositiveButton("확인", new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int whichButton) {
							dialog.dismiss();
							
							sbList.post(new Runnable() {
							    public void run() {
							    	sbList.smoothScrollTo(scrollTo_x,scrollTo_y);              
							    }
							});
						}
					});
					msg.show();
					return;
				}
			}
				
			//음력 날짜 유효성 검증하기 
			if(rdKind == "M" || rdKind == "Y") {
				int nDay = ManseLib.getNDay(etYear, etMonth, rdKind);
				
				if(nDay < etDay) {
					// "Y" entries add the leap-month marker to the date type shown in the message.
					String strDateType = "음력" + (rdKind=="Y"?"(윤달)":"");
					AlertDialog.Builder msg = new AlertDialog.Builder(this);
					msg.setTitle((i+1)+ "번째 데이터 날짜 오류");
					final int scrollTo_x = llManInfo.getChildAt(i).getLeft();
					final int scrollTo_y = llManInfo.getChildAt(i).getTop();
					msg.setMessage(strDateType + " " + etYear + "년 " + etMonth + "월 " + etDay + "일은 존재하지 않는 날짜입니다. 해당 달은 " + nDay + "일까지 있습니다." + " \n날짜를 확인해 주세요!");
					msg.setPositiveButton("확인", new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int whichButton) {
							dialog.dismiss();
							
							sbList.post(new Runnable() {
							    public void run() {
							    	sbList.smoothScrollTo(scrollTo_x,scrollTo_y);              
							    }
							});
						}
					});
					msg.show();
					return;
					
			   }
			}
			
			Spinner spTimeGanjiSelect = (Spinner)llManInfo.getChildAt(i).findViewById(R.id.spTimeGanjiSelect);
			// Stays as the unknown marker unless a complete hour and minute or a branch is chosen
			// below.
			String strTimeSelect = "불명";
			if(spTimeGanjiSelect.getSelectedItemPosition() == 0) {
				String etHour = ((EditText)llManInfo.getChildAt(i).findViewById(R.id.etHour)).getText().toString();
				String etMinute = ((EditText)llManInfo.getChildAt(i).findViewById(R.id.etMinute)).getText().toString();
				// Only a filled hour and minute switch the mode to hour plus minute; otherwise the
				// branch position is stored and the mode stays unknown.
				if(!etHour.equals("") && !etMinute.equals("")) {
					int h = Integer.parseInt(etHour);
					int m = Integer.parseInt(etMinute);
					
					// Accepts 00:00 through 23:59; for example, 24 or a minute of 60 is refused.
					if(h > 23 || h < 0 || m > 59|| m < 0) {
						AlertDialog.Builder msg = new AlertDialog.Builder(this);
						msg.setTitle((i+1)+ "번째 데이터 출생시간 오류");
						final int scrollTo_x = llManInfo.getChildAt(i).getLeft();
						final int scrollTo_y = llManInfo.getChildAt(i).getTop();
						msg.setMessage("태어난 시간은 00:00 ~ 23:59 사이에 포함되어야 합니다.");
						msg.setPositiveButton("확인", new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog, int whichButton) {
								dialog.dismiss();
								
								sbList.post(new Runnable() {
								    public void run() {
								    	sbList.smoothScrollTo(scrollTo_x,scrollTo_y);              
								    }
								});
							}
						});
						msg.show();
						return;
					}
					
					mi.setiHour(h);
					mi.setiMinute(m);
					strTimeSelect = "시+분";
				} else {
					mi.setiHourJigan(((Spinner)llManInfo.getChildAt(i).findViewById(R.id.spHourJiganSelect)).getSelectedItemPosition());
				}
			} else if(((Spinner)llManInfo.getChildAt(i).findViewById(R.id.spTimeGanjiSelect)).getSelectedItemPosition() == 1) {
				mi.setiHourJigan(((Spinner)llManInfo.getChildAt(i).findViewById(R.id.spHourJiganSelect)).getSelectedItemPosition());
				// Labels have the form built by viewSpHour, such as "子시 23:30~01:30". The text
				// between the first space and the first colon gives the hour 23, and the text
				// between the colon and "~" gives the minute 30.
				String sSelectedHourJigan = ((Spinner)llManInfo.getChildAt(i).findViewById(R.id.spHourJiganSelect)).getItemAtPosition(((Spinner)llManInfo.getChildAt(i).findViewById(R.id.spHourJiganSelect)).getSelectedItemPosition()).toString();
				mi.setsHourJigan(sSelectedHourJigan);
				mi.setiJiganHour(Integer.parseInt(sSelectedHourJigan.substring(sSelectedHourJigan.indexOf(" ")+1, sSelectedHourJigan.indexOf(":"))));
				mi.setiJiganMin(Integer.parseInt(sSelectedHourJigan.substring(sSelectedHourJigan.indexOf(":")+1, sSelectedHourJigan.indexOf("~"))));
				strTimeSelect = "십이지";
			} else {  //시 모름
				mi.setiHourJigan(((Spinner)llManInfo.getChildAt(i).findViewById(R.id.spHourJiganSelect)).getSelectedItemPosition());
			}
			mi.setsHourSelect(strTimeSelect);
			// The summer flag is stored as "Y" or "N", the same codes onResume reads back.
			boolean isDst = ((CheckBox)llManInfo.getChildAt(i).findViewById(R.id.chkSummer)).isChecked();
			mi.setsSummertime(isDst?"Y":"N");
			String manseNo = ((TextView) llManInfo.getChildAt(i).findViewById(R.id.manseNo)).getText().toString(); // 만세번호를 전달 시킴
			mi.setmanseNo(manseNo);
			mi.setsPlace(((EditText)llManInfo.getChildAt(i).findViewById(R.id.sPlace)).getText().toString());
			mi.setiTimeGap(Integer.parseInt(((EditText)llManInfo.getChildAt(i).findViewById(R.id.iTimeGap)).getText().toString()));
			mi.setsMemo(((EditText)llManInfo.getChildAt(i).findViewById(R.id.sMemo)).getText().toString());
			// A row showing a record number counts as saved, which onResume uses to lock it next
			// time.
			if(manseNo.length() > 0) mi.setisSaved("Y");
			else mi.setisSaved("N");
			
			// 장소가 한국일 경우 섬머타임을 넣지 않도록 한다.
			if(mi.getsPlace().equals("대한민국")) mi.setsNation("KR");
			else mi.setsNation("");
			
			manInfoList.add(mi);
		}
		// The list is handed over through a static field before the activity starts, so
		// ManseResult can read it on creation.
		Intent i = new Intent(this, ManseResult.class);
		ManseResult.manInfoList = manInfoList;

		startActivityForResult(i, 0);
	}

	/**
	 * The row is two parents above the spinner. The spinner is matched by identity against that
	 * row's hour-mode and type spinners.
	 */
	public void onItemSelected(AdapterView<?> spinnerView, View itemView, int position, long id) {
		LinearLayout l = (LinearLayout)spinnerView.getParent().getParent();
		if(spinnerView == l.findViewById(R.id.spTimeGanjiSelect)) {
			// Hour plus minute: shows the hour and minute inputs and hides the branch spinner and
			// its explanation.
			if (spinnerView.getSelectedItemPosition() == 0) {
				l.findViewById(R.id.spHourJiganSelect).setVisibility(View.GONE);
				l.findViewById(R.id.llExplanation).setVisibility(View.GONE);
	
				l.findViewById(R.id.etHour).setVisibility(View.VISIBLE);
				l.findViewById(R.id.tvHour).setVisibility(View.VISIBLE);
				l.findViewById(R.id.etMinute).setVisibility(View.VISIBLE);
				l.findViewById(R.id.tvMinute).setVisibility(View.VISIBLE);
				l.findViewById(R.id.llTime).setVisibility(View.VISIBLE); 
				
				// The in-memory preference is updated before saving, so a save failure is only
				// logged and the choice still applies to rows added later.
				try {
					ManSeRyuk.manseHourSelect = "H+M";
					ManSeRyuk.saveConfig(getApplicationContext(), "MANSE_HOUR_SELECT", "H+M");					
				} catch (Exception e) {
					// 설정 저장에 실패하면 로그만 남김
					Log.e("error", "error in ManseMain.onItemSelected. Maybe DB is cracked");
				}
			} else if(spinnerView.getSelectedItemPosition() == 1){ //십이지를 선택하도록 한다.
				l.findViewById(R.id.spHourJiganSelect).setVisibility(View.VISIBLE);
				l.findViewById(R.id.llExplanation).setVisibility(View.VISIBLE);
				l.findViewById(R.id.llTime).setVisibility(View.VISIBLE);
				
				l.findViewById(R.id.etHour).setVisibility(View.GONE);
				l.findViewById(R.id.tvHour).setVisibility(View.GONE);
				l.findViewById(R.id.etMinute).setVisibility(View.GONE);
				l.findViewById(R.id.tvMinute).setVisibility(View.GONE);
				try {
					ManSeRyuk.manseHourSelect = "12JI";
					ManSeRyuk.saveConfig(getApplicationContext(), "MANSE_HOUR_SELECT", "12JI");
				} catch (Exception e) {
					// 설정 저장에 실패하면 로그만 남김
					Log.e("error", "error in ManseMain.onItemSelected. Maybe DB is cracked");
				}
			} else {
				// Unknown time: hides the whole time area, including the branch spinner.
				l.findViewById(R.id.spHourJiganSelect).setVisibility(View.GONE);
				l.findViewById(R.id.llExplanation).setVisibility(View.GONE);
				l.findViewById(R.id.llTime).setVisibility(View.GONE); 
				try {
					ManSeRyuk.manseHourSelect = "N";
					ManSeRyuk.saveConfig(getApplicationContext(), "MANSE_HOUR_SELECT", "N");					
				} catch (Exception e) {
					// 설정 저장에 실패하면 로그만 남김
					Log.e("error", "error in ManseMain.onItemSelected. Maybe DB is cracked");
				}
			}
		} else if(spinnerView == l.findViewById(R.id.spType)) {
			// Position 0 hides the sixty-cycle pickers and re-enables the two lunar kinds. Other
			// positions force the solar kind, disable the lunar ones and show the pickers.
			if(spinnerView.getSelectedItemPosition() == 0) { // 양력
				l.findViewById(R.id.llganji).setVisibility(View.GONE);
				((RadioButton)((RadioGroup) l.findViewById(R.id.rgKind)).getChildAt(1)).setEnabled(true);
				((RadioButton)((RadioGroup) l.findViewById(R.id.rgKind)).getChildAt(2)).setEnabled(true);
			} else { // 간지일 경우
				((RadioButton)((RadioGroup) l.findViewById(R.id.rgKind)).getChildAt(0)).setChecked(true);
				((RadioButton)((RadioGroup) l.findViewById(R.id.rgKind)).getChildAt(1)).setEnabled(false);
				((RadioButton)((RadioGroup) l.findViewById(R.id.rgKind)).getChildAt(2)).setEnabled(false);
				l.findViewById(R.id.llganji).setVisibility(View.VISIBLE);
				
			}
		}
		
	}

	public void onNothingSelected(AdapterView<?> spinnerView) {}

	/**
	 * A summer-box change makes its row the selected one and rebuilds that row's branch list,
	 * keeping the chosen position.
	 */
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		// 서머타임 체크가 바뀌면 시 십이지 목록을 다시 만듦
		if(R.id.chkSummer == buttonView.getId()){
			selectedMan = (LinearLayout)buttonView.getParent().getParent();
			Spinner spHourJiganSelect = (Spinner)selectedMan.findViewById(R.id.spHourJiganSelect);
			int iSelectedTime = spHourJiganSelect.getSelectedItemPosition();
			int nTimeGap = Integer.parseInt(((EditText)selectedMan.findViewById(R.id.iTimeGap)).getText().toString());
			viewSpHour(spHourJiganSelect, nTimeGap, (CheckBox)selectedMan.findViewById(R.id.chkSummer), iSelectedTime);
		}
	}
	
	/**
	 * Builds the 14 labels from the negated minute gap. For a gap of -30 without summer time: 朝子
	 * is 00:30~01:30, 夜子 is 23:30~00:30, and the twelve branches run 23:30~01:30, 01:30~03:30 and
	 * so on to 21:30~23:30.
	 */
	private void viewSpHour(Spinner spHour, int iTimeGap, CheckBox chkSummer, int selectedTime) {
		// 시간 입력 및 시 십이지 리스트 제작하기
		String arrHour[] = new String[14];
		
		int iTimeGap2 = iTimeGap*-1;
		
		int hour1 = 0;
		int hour2 = 1;
		// Summer time starts one hour earlier: hour1 23 and hour2 0 instead of 0 and 1.
		if(chkSummer.isChecked()) {
			hour1 = 23;
			hour2 = 0;
		} 
		// A single 60-minute carry or borrow is applied. The minute lands in 0 to 59 only for gaps
		// from -119 to 60; for example, a gap of -90 gives hours 01 to 02 at minute 30.
		if(iTimeGap2 > 59) { //59분 이상 입력시 시 조절
			hour1 += 1;
			if(hour1 > 23) hour1 = 0;
			hour2 += 1;
			if(hour2 > 23) hour2 = 0;
			iTimeGap2 -= 60;
		} else if (iTimeGap2 < 0) {
			hour1 -= 1;
			if(hour1 == -1) hour1 = 23;
			hour2 -= 1;
			if(hour2 == -1) hour2 = 23;
			iTimeGap2 += 60;
		}
		arrHour[0] = "朝子시 "+ (hour1<10? "0"+hour1:hour1) + ":" + (iTimeGap2<10?"0"+iTimeGap2:iTimeGap2) + "~" + (hour2<10? "0"+hour2:hour2) + ":" + (iTimeGap2<10?"0"+iTimeGap2:iTimeGap2);
		arrJiganHour[0] = hour1;
		arrJiganMin[0] = iTimeGap2;
		
		// The 夜子 entry is the hour before 朝子, wrapping -1 to 23.
		hour1 -=1;
		if(hour1 == -1) hour1=23;
		hour2 -=1;
		if(hour2 == -1) hour2 =23;
		arrHour[1] = "夜子시 "+ (hour1<10? "0"+hour1:hour1) + ":" + (iTimeGap2<10?"0"+iTimeGap2:iTimeGap2) + "~" + (hour2<10? "0"+hour2:hour2) + ":" + (iTimeGap2<10?"0"+iTimeGap2:iTimeGap2);
		arrJiganHour[1] = hour1;
		arrJiganMin[1] = iTimeGap2;
		// hour2 gains one after the 夜子 entry, so each branch entry spans two hours, starting from
		// 夜子's start hour.
		hour2 ++;
		if(hour2 > 23) hour2 = hour2 - 24;
		for(int i=2; i<14; i++) {
			arrHour[i] = jiChars.substring(i-2, i-1)+"시 "+ (hour1<10? "0"+hour1:hour1) + ":" + (iTimeGap2<10?"0"+iTimeGap2:iTimeGap2) + "~" + (hour2<10? "0"+hour2:hour2) + ":" + (iTimeGap2<10?"0"+iTimeGap2:iTimeGap2);
			arrJiganHour[i] = hour1;
			arrJiganMin[i] = iTimeGap2;
			
			// Each later branch starts two hours on, wrapping past 23. For example, 23 becomes 1.
			hour1 = hour1+2;
			if(hour1 > 23) hour1 = hour1 - 24;
			hour2 =	hour2+2;
			if(hour2 > 23) hour2 = hour2- 24;
		}
		
		// A new adapter is built on every call, replacing the shared starting list for this
		// spinner only.
		SpinnerAdapter hourAdapter = new SpinnerAdapter(ManseMain.this, Arrays.asList(arrHour));
		spHour.setAdapter(hourAdapter);
		hourAdapter.notifyDataSetChanged();
		// Restores the position held before the rebuild, so the same branch stays chosen with its
		// new times.
		spHour.setSelection(selectedTime);
	}

	/**
	 * Compared with false in addManInfo, so it must be non-null before any row is added.
	 */
	Boolean isReset;
	
	/**
	 * Date passed in the launching intent; it is used when fromIlzinMain asks the next row to be
	 * pre-filled.
	 */
	public int mYear, mMonth, mDay;
	/**
	 * Fetched in onResume only when a place is chosen in the last row.
	 */
	private LocationManager locationManager;
	
	private ScrollView svList;
	
	@Override
	public void onDestroy() {
		super.onDestroy();
	}
	
}
