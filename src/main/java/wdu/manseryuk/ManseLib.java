package wdu.manseryuk;

import android.content.Context;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.Scanner;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Four-pillar calculation on top of IlzinLib: the birth moment with its corrections, the pillars
 * (1..60, 1 = 甲子) and the readings the result card shows.
 */
public class ManseLib {
	static final String GAN = IlzinLib.GAN;
	static final String JI = IlzinLib.JI;
	private static final String[] KOR_TERMS = {"소한", "대한", "입춘", "우수", "경칩", "춘분", "청명", "곡우", "입하", "소만", "망종", "하지",
			"소서", "대서", "입추", "처서", "백로", "추분", "한로", "상강", "입동", "소설", "대설", "동지"};
	private static final IlzinLib ILZIN = new IlzinLib(null);

	public int syear, smonth, sday, myear, mmonth, mday;
	public int iygapja, imgapja, idgapja, isgapja;
	public String ygapja, mgapja, dgapja;
	public String ytenstar, mtenstar, dtenstar, stenstar;
	public String yjijang, mjijang, djijang, sjijang;
	public String mwoonsung, yNabeum, mNabeum, dNabeum, sNabeum, mgongmang, weulji, sHyungChungPaHae;
	public String ysinsal, msinsal, dsinsal, ssinsal;
	public String syIlgan, smIlgan, sdIlgan, ssIlgan, saIlgan;
	public String syJiji, smJiji, sdJiji, ssJiji, syEtc, smEtc, sdEtc, ssEtc;
	public boolean sdGeupgak, ssGeupgak, bWonjin;
	public String msamjae, sWonjin;
	public int daedirect, iFrstDaewoon, daeno;
	public float fdaeno;

	private String hourSelect, oSummerTime, oHourSelect, oNation, oset, manseDate = "", manseTime = "", manseDesc = "";
	private int oTimeGap;

	public ManseLib(Context context) {
	}

	// ---------------------------------------------------------------- the birth and its pillars

	public void init(int year, int month, int day, int hour, int minute, String kind, int sex, String set, String nation,
					 String hourSelect, int timeGap, String summertime, int hourJigan, int jiganHour, int jiganMin) {
		this.hourSelect = hourSelect;
		oSummerTime = summertime;
		oHourSelect = hourSelect;
		oTimeGap = timeGap;
		oNation = nation;
		oset = set;

		int n = IlzinLib.days(year, month, day);
		if (!"S".equals(kind)) {
			int[] row = IlzinLib.lunarMonth(year, month, "Y".equals(kind));
			if (row == null) row = IlzinLib.lunarMonth(year, month, false);
			n = row[3] + day - 1;
		}
		int[] s = IlzinLib.toDate(n);
		syear = s[0];
		smonth = s[1];
		sday = s[2];
		int[] l = IlzinLib.lunarOf(n);
		myear = l[0];
		mmonth = l[1];
		mday = l[2];

		// corrected (local mean) minutes of the day; KST = corrected - timeGap
		int corrected;
		int gap = timeGap;
		manseDesc = "";
		if ("시+분".equals(hourSelect)) {
			int clock = hour * 60 + minute;
			corrected = clock + timeGap;
			if ("KR".equals(nation)) {
				if (inPeriod(n, clock, LMT_PERIODS)) {
					corrected = clock;
					manseDesc = "출생일이 대한민국 동경 127°30' 적용기간에 해당되어 동경시와의 30분 차이를 적용하지 않았습니다.";
				}
				if (inPeriod(n, clock, SUMMER_PERIODS)) {
					corrected -= 60;
					manseDesc += (manseDesc.length() > 0 ? "\n" : "") + "출생시각이 대한민국 썸머타임 적용기간에 해당되어 1시간을 뺀 시각을 正時로 적용했습니다.";
				}
			} else if ("Y".equals(summertime)) {
				corrected -= 60;
				manseDesc = "썸머타임이 적용되어 1시간을 뺀 시각을 正時로 적용했습니다.";
			}
		} else if ("십이지".equals(hourSelect)) {
			// the middle of the chosen window: 朝子 00:30, 夜子 23:30, 子..亥 00:00..22:00
			corrected = hourJigan == 0 ? 30 : hourJigan == 1 ? 23 * 60 + 30 : (hourJigan - 2) * 120;
		} else {
			// an unknown hour takes the start of the day
			corrected = 0;
		}
		double moment = n + corrected / 1440.0;
		int[] c = IlzinLib.toDate(moment);
		manseDate = c[0] + "년 " + two(c[1]) + "월 " + two(c[2]) + "일";
		manseTime = "불명".equals(hourSelect) ? "" : two(c[3]) + ":" + two(c[4]);

		double kst = moment - gap / 1440.0;
		int[] k = IlzinLib.toDate(kst);
		IlzinLib.ObjSydtoso24yd p = new IlzinLib.ObjSydtoso24yd();
		ILZIN.sydtoso24yd(k[0], k[1], k[2], k[3], k[4], p);
		IlzinLib.ObjSydtoso24yd dayP = new IlzinLib.ObjSydtoso24yd();
		ILZIN.sydtoso24yd(c[0], c[1], c[2], c[3], c[4], dayP);
		iygapja = p.so24year + 1;
		imgapja = p.so24month + 1;
		idgapja = dayP.so24day + 1;
		isgapja = dayP.so24hour + 1;
		ygapja = IlzinLib.ganjiName(p.so24year);
		mgapja = IlzinLib.ganjiName(p.so24month);
		dgapja = IlzinLib.ganjiName(dayP.so24day);

		// 대운: forward for a yang year stem and a man or a yin one and a woman
		daedirect = ((iygapja - 1) % 2 == 0) == (sex == 1) ? 1 : -1;
		iFrstDaewoon = (imgapja - 1 + daedirect + 60) % 60 + 1;
		double before = entryTermBefore(kst), after = entryTermBefore(before + 40);
		// a 대운 starts at age 1 at the earliest
		fdaeno = (float) Math.max(1, (daedirect > 0 ? after - kst : kst - before) / 3);
		daeno = (int) fdaeno;

		readings(sex);
	}

	private static double entryTermBefore(double t) {
		int[] entry = IlzinLib.entryTermBefore(t);
		return IlzinLib.termDay(entry[0], entry[1]);
	}

	// {from y, m, d, hh, mm, to y, m, d, hh, mm}, as ManseResult's 正時 상세안내 lists them
	private static final int[][] SUMMER_PERIODS = {{1948, 6, 1, 0, 0, 1948, 9, 13, 0, 0}, {1949, 4, 3, 0, 0, 1949, 9, 11, 0, 0},
			{1950, 4, 1, 0, 0, 1950, 9, 10, 0, 0}, {1951, 5, 6, 0, 0, 1951, 9, 9, 0, 0}, {1955, 5, 5, 0, 0, 1955, 9, 9, 0, 0},
			{1956, 5, 20, 0, 0, 1956, 9, 30, 0, 0}, {1957, 5, 5, 0, 0, 1957, 9, 22, 0, 0}, {1958, 5, 4, 0, 0, 1958, 9, 21, 0, 0},
			{1959, 5, 3, 0, 0, 1959, 9, 20, 0, 0}, {1960, 5, 1, 0, 0, 1960, 9, 18, 0, 0}, {1987, 5, 10, 2, 0, 1987, 10, 11, 3, 0},
			{1988, 5, 8, 2, 0, 1988, 10, 9, 3, 0}};
	private static final int[][] LMT_PERIODS = {{1908, 4, 1, 0, 0, 1911, 12, 31, 23, 59}, {1954, 3, 21, 0, 0, 1961, 8, 9, 23, 59}};

	private static boolean inPeriod(int n, int clock, int[][] periods) {
		double t = n + clock / 1440.0;
		for (int[] p : periods) {
			double from = IlzinLib.days(p[0], p[1], p[2]) + (p[3] * 60 + p[4]) / 1440.0;
			double to = IlzinLib.days(p[5], p[6], p[7]) + (p[8] * 60 + p[9]) / 1440.0;
			if (t >= from && t < to + (p[9] == 59 ? 1 / 1440.0 : 0)) return true;
		}
		return false;
	}

	private static String two(int v) {
		return v < 10 ? "0" + v : "" + v;
	}

	public String getManseDate() {
		return manseDate;
	}

	public String getManseTime() {
		return manseTime;
	}

	public String getManseDesc() {
		return manseDesc;
	}

	public String getHourSelect() {
		return hourSelect;
	}

	public String getoSummerTime() {
		return oSummerTime;
	}

	public String getoHourSelect() {
		return oHourSelect;
	}

	public int getoTimeGap() {
		return oTimeGap;
	}

	public String getoNation() {
		return oNation;
	}

	public String getoset() {
		return oset;
	}

	// ---------------------------------------------------------------- readings

	// main hidden stem of each branch, and the hidden stems (여기, 중기, 정기)
	private static final int[] MAIN_STEM = {9, 5, 0, 1, 4, 2, 3, 5, 6, 7, 4, 8};
	private static final String[] JIJANG = {"壬癸", "癸辛己", "戊丙甲", "甲乙", "乙癸戊", "戊庚丙", "丙己丁", "丁乙己", "戊壬庚", "庚辛", "辛丁戊", "戊甲壬"};
	private static final int[] BRANCH_ELEMENT = {4, 2, 0, 0, 2, 1, 1, 2, 3, 3, 2, 4};
	private static final String[][] TEN_STARS = {{"比肩", "劫財"}, {"食神", "傷官"}, {"偏財", "正財"}, {"偏官", "正官"}, {"偏印", "正印"}};
	private static final String STAGES = "生浴帶祿旺衰病死墓絶胎養";
	private static final int[] LONG_LIFE = {11, 6, 2, 9, 2, 9, 5, 0, 8, 3};
	private static final String[] NABEUM = {"海中金", "爐中火", "大林木", "路傍土", "劍鋒金", "山頭火", "澗下水", "城頭土", "白蠟金", "楊柳木",
			"泉中水", "屋上土", "霹靂火", "松柏木", "長流水", "沙中金", "山下火", "平地木", "壁上土", "金箔金",
			"覆燈火", "天河水", "大驛土", "釵釧金", "桑柘木", "大溪水", "沙中土", "天上火", "石榴木", "大海水"};
	private static final String[] SINSAL12 = {"劫殺", "災殺", "天殺", "地殺", "年殺", "月殺", "亡身", "將星", "攀鞍", "驛馬", "六害", "華蓋"};
	private static final String ELEMENTS = "木火土金水";
	/** The last branch (墓) of each triad, by branch % 4: 申子辰 辰, 巳酉丑 丑, 寅午戌 戌, 亥卯未 未. */
	private static final int[] TOMB = {4, 1, 10, 7};

	static String tenStar(int dayStem, int stem) {
		int rel = ((stem / 2 - dayStem / 2) % 5 + 5) % 5;
		return TEN_STARS[rel][stem % 2 == dayStem % 2 ? 0 : 1];
	}

	/** Twelve stage of a branch for the day stem: yang stems run forward from their 長生, yin ones backward. */
	static char stage(int dayStem, int branch) {
		int k = dayStem % 2 == 0 ? branch - LONG_LIFE[dayStem] : LONG_LIFE[dayStem] - branch;
		return STAGES.charAt(((k % 12) + 12) % 12);
	}

	/** The first of the 12 신살 (劫殺) follows the last branch of the base branch's triad. */
	static String sinsal12(int base, int branch) {
		return SINSAL12[((branch - (TOMB[base % 4] + 1)) % 12 + 12) % 12];
	}

	private void readings(int sex) {
		int[] g = {iygapja - 1, imgapja - 1, idgapja - 1, isgapja - 1};
		int[] stem = new int[4], br = new int[4];
		for (int i = 0; i < 4; i++) {
			stem[i] = g[i] % 10;
			br[i] = g[i] % 12;
		}
		int ds = stem[2];
		ytenstar = tenStar(ds, stem[0]) + tenStar(ds, MAIN_STEM[br[0]]);
		mtenstar = tenStar(ds, stem[1]) + tenStar(ds, MAIN_STEM[br[1]]);
		dtenstar = "日干" + tenStar(ds, MAIN_STEM[br[2]]);
		stenstar = tenStar(ds, stem[3]) + tenStar(ds, MAIN_STEM[br[3]]);
		yjijang = JIJANG[br[0]];
		mjijang = JIJANG[br[1]];
		djijang = JIJANG[br[2]];
		sjijang = JIJANG[br[3]];
		mwoonsung = "" + stage(ds, br[3]) + stage(ds, br[2]) + stage(ds, br[1]) + stage(ds, br[0]);
		yNabeum = NABEUM[g[0] / 2];
		mNabeum = NABEUM[g[1] / 2];
		dNabeum = NABEUM[g[2] / 2];
		sNabeum = NABEUM[g[3] / 2];
		int xun = g[2] - ds;
		mgongmang = "" + JI.charAt((xun + 10) % 12) + JI.charAt((xun + 11) % 12);
		// 월령: the month branch's main stem and its element
		weulji = GAN.charAt(MAIN_STEM[br[1]]) + "" + ELEMENTS.charAt(MAIN_STEM[br[1]] / 2);

		boolean hour = !"불명".equals(hourSelect);
		int count = hour ? 4 : 3;
		String[] place = {"年", "月", "日", "時"};
		StringBuilder rel = new StringBuilder();
		StringBuilder wonjin = new StringBuilder();
		for (int i = 0; i < count; i++) {
			for (int j = i + 1; j < count; j++) {
				String pair = "" + JI.charAt(br[i]) + JI.charAt(br[j]);
				int a = br[i], b = br[j];
				if ((a - b + 12) % 12 == 6) add(rel, pair + "沖");
				if (isPunishment(a, b)) add(rel, pair + "刑");
				if (inPairs(a, b, new int[] {0, 9, 1, 4, 2, 11, 3, 6, 5, 8, 7, 10})) add(rel, pair + "破");
				if (inPairs(a, b, new int[] {0, 7, 1, 6, 2, 5, 3, 4, 8, 11, 9, 10})) add(rel, pair + "害");
				if (inPairs(a, b, new int[] {0, 7, 1, 6, 2, 9, 3, 8, 4, 11, 5, 10})) add(wonjin, place[i] + place[j]);
			}
		}
		sHyungChungPaHae = rel.toString();
		bWonjin = wonjin.length() > 0;
		sWonjin = wonjin.toString();

		// twelve 신살 from the year branch (one common school)
		ysinsal = sinsal12(br[0], br[0]);
		msinsal = sinsal12(br[0], br[1]);
		dsinsal = sinsal12(br[0], br[2]);
		ssinsal = sinsal12(br[0], br[3]);

		// per pillar: the day stem's 貴人, 祿 and 羊刃 (yang stems only), the 驛馬/桃花/華蓋 of the day
		// branch's triad, and the 月德/天德 of the month branch
		String[] ilgan = new String[4], jiji = new String[4], etc = new String[4];
		for (int i = 0; i < 4; i++) {
			StringBuilder sb = new StringBuilder();
			if (br[i] == JI.indexOf("丑子亥亥丑子丑寅巳巳".charAt(ds)) || br[i] == JI.indexOf("未申酉酉未申未午卯卯".charAt(ds))) add(sb, "天乙貴人");
			if (br[i] == JI.indexOf("巳午申酉申酉亥子寅卯".charAt(ds))) add(sb, "文昌貴人");
			if (br[i] == JI.indexOf("寅卯巳午巳午申酉亥子".charAt(ds))) add(sb, "建祿");
			if (ds % 2 == 0 && br[i] == JI.indexOf("卯 午 午 酉 子 ".charAt(ds))) add(sb, "羊刃");
			ilgan[i] = sb.toString();
			StringBuilder sj = new StringBuilder();
			int t = TOMB[br[2] % 4];
			if (i != 2 && br[i] == (t + 10) % 12) add(sj, "驛馬殺");
			if (i != 2 && br[i] == (t + 5) % 12) add(sj, "桃花殺");
			if (i != 2 && br[i] == t) add(sj, "華蓋殺");
			jiji[i] = sj.toString();
			StringBuilder se = new StringBuilder();
			if (stem[i] == GAN.indexOf("壬庚丙甲壬庚丙甲壬庚丙甲".charAt(br[1]))) add(se, "月德貴人");
			char heaven = "巳庚丁申壬辛亥甲癸寅丙乙".charAt(br[1]);
			if (GAN.indexOf(heaven) == stem[i] || JI.indexOf(heaven) == br[i]) add(se, "天德貴人");
			etc[i] = se.toString();
		}
		syIlgan = ilgan[0]; smIlgan = ilgan[1]; sdIlgan = ilgan[2]; ssIlgan = ilgan[3];
		syJiji = jiji[0]; smJiji = jiji[1]; sdJiji = jiji[2]; ssJiji = jiji[3];
		syEtc = etc[0]; smEtc = etc[1]; sdEtc = etc[2]; ssEtc = etc[3];
		StringBuilder all = new StringBuilder();
		String dayPillar = IlzinLib.ganjiName(g[2]);
		if ("庚辰庚戌壬辰壬戌戊戌".contains(dayPillar) && "庚辰庚戌壬辰壬戌戊戌".indexOf(dayPillar) % 2 == 0) add(all, "魁罡殺");
		if ("甲辰乙未丙戌丁丑戊辰壬戌癸丑".contains(dayPillar) && "甲辰乙未丙戌丁丑戊辰壬戌癸丑".indexOf(dayPillar) % 2 == 0) add(all, "白虎殺");
		saIlgan = all.toString();

		// 급각살 by the season of the month branch
		String[] geupgak = {"亥子", "卯未", "寅戌", "丑辰"};
		String season = geupgak[((br[1] - 2 + 12) % 12) / 3];
		sdGeupgak = season.indexOf(JI.charAt(br[2])) >= 0;
		ssGeupgak = hour && season.indexOf(JI.charAt(br[3])) >= 0;
		// 삼재: the three years that each triad of year branches fears
		String[] samjae = {"寅卯辰", "亥子丑", "申酉戌", "巳午未"};
		msamjae = samjae[br[0] % 4];
	}

	private static void add(StringBuilder sb, String s) {
		if (sb.length() > 0) sb.append(",");
		sb.append(s);
	}

	private static boolean inPairs(int a, int b, int[] pairs) {
		for (int i = 0; i < pairs.length; i += 2) {
			if ((pairs[i] == a && pairs[i + 1] == b) || (pairs[i] == b && pairs[i + 1] == a)) return true;
		}
		return false;
	}

	/** 刑: 寅巳申 and 丑戌未 among themselves, 子卯 with each other, and 辰午酉亥 with themselves. */
	private static boolean isPunishment(int a, int b) {
		if (a == b) return a == 4 || a == 6 || a == 9 || a == 11;
		return ("寅巳申".indexOf(JI.charAt(a)) >= 0 && "寅巳申".indexOf(JI.charAt(b)) >= 0)
				|| ("丑戌未".indexOf(JI.charAt(a)) >= 0 && "丑戌未".indexOf(JI.charAt(b)) >= 0)
				|| inPairs(a, b, new int[] {0, 3});
	}

	// ---------------------------------------------------------------- statics of the calendar

	/** Ganji of a typed year (no year 0; -1 = BC 1). */
	public static String getmYear(int year) {
		return IlzinLib.ganjiName(Math.floorMod((year < 0 ? year + 1 : year) - 4, 60));
	}

	/** Entry term of a Gregorian month, in the frame of the birth's time gap (0 gives KST). */
	public static GregorianCalendar getJulipsi(int year, int month, String summertime, String hourSelect, int timeGap, String nation, String set) {
		return calendarOf(IlzinLib.termDay(year, 2 * (month - 1)) + timeGap / 1440.0);
	}

	public static GregorianCalendar getJulipsiMid(int year, int month, String summertime, String hourSelect, int timeGap, String nation, String set) {
		return calendarOf(IlzinLib.termDay(year, 2 * (month - 1) + 1) + timeGap / 1440.0);
	}

	private static GregorianCalendar calendarOf(double day) {
		int[] d = IlzinLib.toDate(day);
		GregorianCalendar cal = new GregorianCalendar();
		cal.setGregorianChange(new Date(Long.MIN_VALUE));
		cal.clear();
		cal.set(d[0], d[1] - 1, d[2], d[3], d[4]);
		return cal;
	}

	public static String getJulgi(int month) {
		return KOR_TERMS[2 * ((month - 1) % 12)];
	}

	public static String getJulgiMid(int month) {
		return KOR_TERMS[2 * ((month - 1) % 12) + 1];
	}

	public static String getChiJulgi(int month) {
		return ILZIN.monthst[2 * ((month - 1) % 12)];
	}

	public static String getChiJulgiMid(int month) {
		return ILZIN.monthst[2 * ((month - 1) % 12) + 1];
	}

	/** Length of a lunar month (kind M, or Y for its leap month); 0 when there is none. */
	public static int getNDay(int year, int month, String kind) {
		int[] row = IlzinLib.lunarMonth(year, month, "Y".equals(kind));
		return row == null ? 0 : row[4];
	}

	/** Solar to lunar, 1901-2049. */
	public static oDate newConvertCalen(int year, int month, int day, String kind) {
		return convertCalen(year, month, day, kind);
	}

	/** Solar to lunar for any year. */
	public static oDate convertCalen(int year, int month, int day, String kind) {
		int[] l = IlzinLib.lunarOf(IlzinLib.days(year, month, day));
		return new oDate(l[0], l[1], l[2], l[3] == 1 ? "Y" : "M");
	}

	/** Solar to lunar from the online lunar-calendar service (1392-1900); computed, as convertCalen, when it gives no answer. */
	public static oDate apiConvertCalen(int year, int month, int day, String kind) {
		// the service's address is a setting that a run may point at its own machine
		String service = System.getProperty("manseryuk.lunar.url", "http://apis.data.go.kr/B090041/openapi/service/LrsrCldInfoService");
		String xml = fetch(service + "/getLunCalInfo?solYear=" + year + "&solMonth=" + two(month) + "&solDay=" + two(day));
		oDate answer = xml == null ? null : parseLunCalInfo(xml);
		return answer == null ? convertCalen(year, month, day, kind) : answer;
	}

	/** The body of a GET request, or null; run on its own thread, as Android forbids network on the main one. */
	static String fetch(final String address) {
		final String[] answer = new String[1];
		Thread request = new Thread(new Runnable() {
			public void run() {
				try {
					HttpURLConnection con = (HttpURLConnection) new URL(address).openConnection();
					con.setConnectTimeout(5000);
					con.setReadTimeout(5000);
					InputStream in = con.getInputStream();
					Scanner sc = new Scanner(in, "UTF-8").useDelimiter("\\A");
					answer[0] = sc.hasNext() ? sc.next() : "";
					in.close();
				} catch (Exception e) {
					answer[0] = null;
				}
			}
		});
		request.start();
		try {
			request.join();
		} catch (InterruptedException e) {
			return null;
		}
		return answer[0];
	}

	static oDate parseLunCalInfo(String xml) {
		String year = tag(xml, "lunYear"), month = tag(xml, "lunMonth"), day = tag(xml, "lunDay"), leap = tag(xml, "lunLeapmonth");
		if (year == null || month == null || day == null) return null;
		return new oDate(Integer.parseInt(year), Integer.parseInt(month), Integer.parseInt(day), "윤".equals(leap) ? "Y" : "M");
	}

	private static String tag(String xml, String name) {
		Matcher m = Pattern.compile("<" + name + ">\\s*([^<]*?)\\s*</" + name + ">").matcher(xml);
		return m.find() ? m.group(1) : null;
	}

	/** Year, month and day pillars of a day, taken at noon. */
	public void getYMDSaju(int year, int month, int day) {
		IlzinLib.ObjSydtoso24yd p = new IlzinLib.ObjSydtoso24yd();
		ILZIN.sydtoso24yd(year, month, day, 12, 0, p);
		ygapja = IlzinLib.ganjiName(p.so24year);
		mgapja = IlzinLib.ganjiName(p.so24month);
		dgapja = IlzinLib.ganjiName(p.so24day);
	}

	/**
	 * Dates from 1901 to 2100 whose year, month, day and hour pillars are the given ganji:
	 * alternately a line to show and "year month day position" (position = 2 + hour branch).
	 */
	public ArrayList<String> getYmdsByGanji(String yearGanji, String monthGanji, String dayGanji, String hourGanji) {
		ArrayList<String> list = new ArrayList<String>();
		int y = index(yearGanji), m = index(monthGanji), d = index(dayGanji), h = index(hourGanji);
		int monthOffset = Math.floorMod(m - 12 * y - 2, 60);
		if (monthOffset >= 12 || Math.floorMod(h - 12 * d, 60) >= 12) return list;
		int hourBranch = h % 12;
		for (int year = 1901; year <= 2100; year++) {
			if (Math.floorMod(year - 4, 60) != y) continue;
			// the month runs from its entry term (立春 = index 2) to the next one
			double from = termAt(year, 2 + 2 * monthOffset), to = termAt(year, 4 + 2 * monthOffset);
			for (int n = (int) Math.floor(from); n <= (int) Math.floor(to); n++) {
				if (Math.floorMod(n - IlzinLib.days(1949, 10, 1), 60) != d) continue;
				// the hour window's middle (KST, for the -30 minute gap the panel gets) must lie inside the month
				double middle = n + (hourBranch * 120 + 30) / 1440.0;
				if (middle < from || middle >= to) continue;
				int[] date = IlzinLib.toDate(n);
				list.add(date[0] + "년 " + date[1] + "월 " + date[2] + "일 " + JI.charAt(hourBranch) + "시 (양력)");
				list.add(date[0] + " " + date[1] + " " + date[2] + " " + (hourBranch + 2));
			}
		}
		return list;
	}

	private static double termAt(int year, int i) {
		return IlzinLib.termDay(year + i / 24, i % 24);
	}

	private static int index(String ganji) {
		for (int i = 0; i < 60; i++) {
			if (IlzinLib.ganjiName(i).equals(ganji)) return i;
		}
		return -1;
	}
}
