/*
 * Holds one person's birth and chart record as 21 plain mutable fields, each with one getter and
 * one setter. No method checks, converts or links values, so ranges, formats and consistency
 * between related fields are left to the code that fills and reads the object. Unset int fields
 * read as 0 and unset String fields as null.
 */
package wdu.manseryuk;

public class ManInfo {
	/**
	 * Kept as a String, not a boolean, so callers compare its text rather than testing a flag.
	 */
	private String isSaved;					//0.저장여부
	private int iSex;						//1.성별
	private int iYear;						//2.년
	private int iMonth;						//3.월
	private int iDay;						//4.일
	private int iHour;						//5.시
	private int iMinute;					//6.분
	/**
	 * Paired with the int and String fields below; setting one of them never updates the others,
	 * so callers must keep them in step.
	 */
	private String sHourSelect;				//7.시간구분
	private int iHourJigan;					//8.시구간
	private String sHourJigan;				//9.시구간값
	private int iJiganHour;					//10.시간간격(시)
	private int iJiganMin;					//11.시간간격(분)
	private String sPlace;					//12.출생지명
	private int iTimeGap;					//13.동경
	/**
	 * Held as text, like isSaved, so its accepted values are whatever the callers store.
	 */
	private String sSummertime;				//14.서머타임
	
	private String sName;					//15.이름
	private String sKind;					//16.구분
	private String manseNo;					//17.사주번호
	private String sNation;					//18.국가
	private String sMemo;					//19.메모
	/**
	 * Separate from sMemo; setting either memo leaves the other unchanged, so both must be set
	 * when the memo is edited.
	 */
	private String sMemoOrg;				//22.원메모(포맷제거)
	
	/**
	 * Accessor names keep the field's prefix in lower case, as getsName or getisSaved, so look
	 * them up by the exact field name.
	 */
	public String getsName() {
		return sName;
	}
	public String getsKind() {
		return sKind;
	}
	public int getiSex() {
		return iSex;
	}
	public int getiYear() {
		return iYear;
	}
	public int getiMonth() {
		return iMonth;
	}
	public int getiDay() {
		return iDay;
	}
	public int getiHour() {
		return iHour;
	}
	public int getiMinute() {
		return iMinute;
	}
	public String getsHourSelect() {
		return sHourSelect;
	}
	public int getiHourJigan() {
		return iHourJigan;
	}
	public String getsHourJigan() {
		return sHourJigan;
	}
	public int getiJiganHour() {
		return iJiganHour;
	}
	public int getiJiganMin() {
		return iJiganMin;
	}
	public String getsPlace() {
		return sPlace;
	}
	public int getiTimeGap() {
		return iTimeGap;
	}
	public String getsSummertime() {
		return sSummertime;
	}
	public String getisSaved() {
		return isSaved;
	}
	public String getmanseNo() {
		return manseNo;
	}
	public String getsNation() {
		return sNation;
	}
	public String getsMemo() {
		return sMemo;
	}
	public String getsMemoOrg() {
		return sMemoOrg;
	}
	public void setsName(String sName) {
		this.sName = sName;
	}
	public void setsKind(String sKind) {
		this.sKind = sKind;
	}
	public void setiSex(int iSex) {
		this.iSex = iSex;
	}
	public void setiYear(int iYear) {
		this.iYear = iYear;
	}
	public void setiMonth(int iMonth) {
		this.iMonth = iMonth;
	}
	public void setiDay(int iDay) {
		this.iDay = iDay;
	}
	public void setiHour(int iHour) {
		this.iHour = iHour;
	}
	public void setiMinute(int iMinute) {
		this.iMinute = iMinute;
	}
	public void setsHourSelect(String sHourSelect) {
		this.sHourSelect = sHourSelect;
	}
	public void setiHourJigan(int iHourJigan) {
		this.iHourJigan = iHourJigan;
	}
	public void setsHourJigan(String sHourJigan) {
		this.sHourJigan = sHourJigan;
	}
	public void setiJiganHour(int iJiganHour) {
		this.iJiganHour = iJiganHour;
	}
	public void setiJiganMin(int iJiganMin) {
		this.iJiganMin = iJiganMin;
	}
	public void setsPlace(String sPlace) {
		this.sPlace = sPlace;
	}
	public void setiTimeGap(int iTimeGap) {
		this.iTimeGap = iTimeGap;
	}
	public void setsSummertime(String sSummertime) {
		this.sSummertime = sSummertime;
	}
	public void setisSaved(String isSaved) {
		this.isSaved = isSaved;
	}
	public void setmanseNo(String manseNo) {
		this.manseNo = manseNo;
	}
	public void setsNation(String sNation) {
		this.sNation = sNation;
	}
	public void setsMemo(String sMemo) {
		this.sMemo = sMemo;
	}
	public void setsMemoOrg(String sMemoOrg) {
		this.sMemoOrg = sMemoOrg;
	}
}
