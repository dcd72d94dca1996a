package wdu.manseryuk;

import android.content.Context;

import java.util.HashMap;

/**
 * Calendar engine: solar terms from the sun's apparent longitude (truncated VSOP87 series with
 * nutation and aberration), new and full moons from the mean lunation with its periodic terms,
 * lunar months numbered by the middle terms they hold, and the sixty-day cycle. Moments are in
 * standard Korean time (UTC+9), as fractional day numbers of the calendar below. Years are
 * astronomical (0 = BC 1) and dates proleptic Gregorian with IlzinMain's leap rule (not every
 * 4000th year).
 */
public class IlzinLib {

	public static class ObjSydtoso24yd {
		public int so24, so24year, so24month, so24day, so24hour;
	}

	public static class ObjSolortoSo24 {
		public int inginame, ingiyear, ingimonth, ingiday, ingihour, ingimin;
		public int midname, midyear, midmonth, midday, midhour, midmin;
		public int outginame, outgiyear, outgimonth, outgiday, outgihour, outgimin;
	}

	public static class ObjSolortolunar {
		public int lyear, lmonth, lday;
		public boolean lmoonyun, largemonth;
	}

	public static class ObjGetlunarfirst {
		public int year, month, day, hour, min;
		public int yearm, monthm, daym, hourm, minm;
		public int year1, month1, day1, hour1, min1;
	}

	static final String GAN = "甲乙丙丁戊己庚辛壬癸";
	static final String JI = "子丑寅卯辰巳午未申酉戌亥";

	public String[] ganji = new String[60];
	/** Term names, index i at the sun's longitude 285 + 15i: even indexes are the entry terms (節) of month i/2+1. */
	public String[] monthst = {"小寒", "大寒", "立春", "雨水", "驚蟄", "春分", "淸明", "穀雨", "立夏", "小滿", "芒種", "夏至",
			"小暑", "大暑", "立秋", "處暑", "白露", "秋分", "寒露", "霜降", "立冬", "小雪", "大雪", "冬至"};
	public static String[] weekday = {"(일)", "(월)", "(화)", "(수)", "(목)", "(금)", "(토)"};
	public static String[] s28day = {" 角", " 亢", " 氐", " 房", " 心", " 尾", " 箕", " 斗", " 牛", " 女", " 虛", " 危", " 室", " 壁",
			" 奎", " 婁", " 胃", " 昴", " 畢", " 觜", " 參", " 井", " 鬼", " 柳", " 星", " 張", " 翼", " 軫"};

	public IlzinLib(Context context) {
		for (int i = 0; i < 60; i++) ganji[i] = ganjiName(i);
	}

	static String ganjiName(int i) {
		return GAN.charAt(i % 10) + "" + JI.charAt(i % 12);
	}

	// ---------------------------------------------------------------- day count

	static boolean isLeap(int y) {
		return y % 4 == 0 && (y % 100 != 0 || y % 400 == 0) && y % 4000 != 0;
	}

	static int monthLength(int y, int m) {
		if (m == 2) return isLeap(y) ? 29 : 28;
		return (m == 4 || m == 6 || m == 9 || m == 11) ? 30 : 31;
	}

	/** Day number of a date, 0 = 0000-01-01. */
	static int days(int y, int m, int d) {
		int n = 365 * y + Math.floorDiv(y + 3, 4) - Math.floorDiv(y + 99, 100) + Math.floorDiv(y + 399, 400) - Math.floorDiv(y + 3999, 4000);
		for (int i = 1; i < m; i++) n += monthLength(y, i);
		return n + d - 1;
	}

	/** Year, month, day, hour and minute of a fractional day number, rounded to the minute. */
	static int[] toDate(double dayNumber) {
		long minutes = Math.round(dayNumber * 1440);
		int n = (int) Math.floorDiv(minutes, 1440);
		int rest = (int) Math.floorMod(minutes, 1440);
		int y = (int) Math.floor(n / 365.2425);
		while (days(y, 1, 1) > n) y--;
		while (days(y + 1, 1, 1) <= n) y++;
		int m = 1;
		while (days(y, m, monthLength(y, m)) < n) m++;
		return new int[] {y, m, n - days(y, m, 1) + 1, rest / 60, rest % 60};
	}

	private static final int D2000 = days(2000, 1, 1);

	/** Julian day (UT) of a KST day number. */
	static double jdOf(double dayNumber) {
		return 2451544.5 + (dayNumber - D2000) - 9.0 / 24;
	}

	static double dayOf(double jdUT) {
		return jdUT - 2451544.5 + D2000 + 9.0 / 24;
	}

	/** TT - UT in days (Espenak and Meeus polynomials). */
	static double deltaT(double jdUT) {
		double y = 2000 + (jdUT - 2451544.5) / 365.2425, t, s;
		if (y < -500 || y >= 2150) {
			t = (y - 1820) / 100;
			s = -20 + 32 * t * t;
		} else if (y < 500) {
			t = y / 100;
			s = 10583.6 - 1014.41 * t + 33.78311 * t * t - 5.952053 * t * t * t - 0.1798452 * Math.pow(t, 4) + 0.022174192 * Math.pow(t, 5) + 0.0090316521 * Math.pow(t, 6);
		} else if (y < 1600) {
			t = (y - 1000) / 100;
			s = 1574.2 - 556.01 * t + 71.23472 * t * t + 0.319781 * t * t * t - 0.8503463 * Math.pow(t, 4) - 0.005050998 * Math.pow(t, 5) + 0.0083572073 * Math.pow(t, 6);
		} else if (y < 1700) {
			t = y - 1600;
			s = 120 - 0.9808 * t - 0.01532 * t * t + t * t * t / 7129;
		} else if (y < 1800) {
			t = y - 1700;
			s = 8.83 + 0.1603 * t - 0.0059285 * t * t + 0.00013336 * t * t * t - Math.pow(t, 4) / 1174000;
		} else if (y < 1860) {
			t = y - 1800;
			s = 13.72 - 0.332447 * t + 0.0068612 * t * t + 0.0041116 * t * t * t - 0.00037436 * Math.pow(t, 4) + 0.0000121272 * Math.pow(t, 5) - 0.0000001699 * Math.pow(t, 6) + 0.000000000875 * Math.pow(t, 7);
		} else if (y < 1900) {
			t = y - 1860;
			s = 7.62 + 0.5737 * t - 0.251754 * t * t + 0.01680668 * t * t * t - 0.0004473624 * Math.pow(t, 4) + Math.pow(t, 5) / 233174;
		} else if (y < 1920) {
			t = y - 1900;
			s = -2.79 + 1.494119 * t - 0.0598939 * t * t + 0.0061966 * t * t * t - 0.000197 * Math.pow(t, 4);
		} else if (y < 1941) {
			t = y - 1920;
			s = 21.20 + 0.84493 * t - 0.076100 * t * t + 0.0020936 * t * t * t;
		} else if (y < 1961) {
			t = y - 1950;
			s = 29.07 + 0.407 * t - t * t / 233 + t * t * t / 2547;
		} else if (y < 1986) {
			t = y - 1975;
			s = 45.45 + 1.067 * t - t * t / 260 - t * t * t / 718;
		} else if (y < 2005) {
			t = y - 2000;
			s = 63.86 + 0.3345 * t - 0.060374 * t * t + 0.0017275 * t * t * t + 0.000651814 * Math.pow(t, 4) + 0.00002373599 * Math.pow(t, 5);
		} else if (y < 2050) {
			t = y - 2000;
			s = 62.92 + 0.32217 * t + 0.005589 * t * t;
		} else {
			t = (y - 1820) / 100;
			s = -20 + 32 * t * t - 0.5628 * (2150 - y);
		}
		return s / 86400;
	}

	// ---------------------------------------------------------------- the sun

	// Earth's heliocentric longitude, VSOP87 truncated: {amplitude 1e-8 rad, phase, frequency per millennium}
	private static final double[][] L0 = {{175347046, 0, 0}, {3341656, 4.6692568, 6283.07585}, {34894, 4.6261, 12566.1517},
			{3497, 2.7441, 5753.3849}, {3418, 2.8289, 3.5231}, {3136, 3.6277, 77713.7715}, {2676, 4.4181, 7860.4194},
			{2343, 6.1352, 3930.2097}, {1324, 0.7425, 11506.7698}, {1273, 2.0371, 529.691}, {1199, 1.1096, 1577.3435},
			{990, 5.233, 5884.927}, {902, 2.045, 26.298}, {857, 3.508, 398.149}, {780, 1.179, 5223.694}, {753, 2.533, 5507.553},
			{505, 4.583, 18849.228}, {492, 4.205, 775.523}, {357, 2.92, 0.067}, {317, 5.849, 11790.629}, {284, 1.899, 796.298},
			{271, 0.315, 10977.079}, {243, 0.345, 5486.778}, {206, 4.806, 2544.314}, {205, 1.869, 5573.143}, {202, 2.458, 6069.777},
			{156, 0.833, 213.299}, {132, 3.411, 2942.463}, {126, 1.083, 20.775}, {115, 0.645, 0.98}, {103, 0.636, 4694.003},
			{102, 0.976, 15720.839}, {102, 4.267, 7.114}, {99, 6.21, 2146.17}, {98, 0.68, 155.42}, {86, 5.98, 161000.69},
			{85, 1.3, 6275.96}, {85, 3.67, 71430.7}, {80, 1.81, 17260.15}, {79, 3.04, 12036.46}, {75, 1.76, 5088.63},
			{74, 3.5, 3154.69}, {74, 4.68, 801.82}, {70, 0.83, 9437.76}, {62, 3.98, 8827.39}, {61, 1.82, 7084.9},
			{57, 2.78, 6286.6}, {56, 4.39, 14143.5}, {56, 3.47, 6279.55}, {52, 0.19, 12139.55}, {52, 1.33, 1748.02},
			{51, 0.28, 5856.48}, {49, 0.49, 1194.45}, {41, 5.37, 8429.24}, {41, 2.4, 19651.05}, {39, 6.17, 10447.39},
			{37, 6.04, 10213.29}, {37, 2.57, 1059.38}, {36, 1.71, 2352.87}, {36, 1.78, 6812.77}, {33, 0.59, 17789.85},
			{30, 0.44, 83996.85}, {30, 2.74, 1349.87}, {25, 3.16, 4690.48}};
	private static final double[][] L1 = {{628331966747.0, 0, 0}, {206059, 2.678235, 6283.07585}, {4303, 2.6351, 12566.1517},
			{425, 1.59, 3.523}, {119, 5.796, 26.298}, {109, 2.966, 1577.344}, {93, 2.59, 18849.23}, {72, 1.14, 529.69},
			{68, 1.87, 398.15}, {67, 4.41, 5507.55}, {59, 2.89, 5223.69}, {56, 2.17, 155.42}, {45, 0.4, 796.3},
			{36, 0.47, 775.52}, {29, 2.65, 7.11}, {21, 5.34, 0.98}, {19, 1.85, 5486.78}, {19, 4.97, 213.3},
			{17, 2.99, 6275.96}, {16, 0.03, 2544.31}, {16, 1.43, 2146.17}, {15, 1.21, 10977.08}, {12, 2.83, 1748.02},
			{12, 3.26, 5088.63}, {12, 5.27, 1194.45}, {12, 2.08, 4694}, {11, 0.77, 553.57}, {10, 1.3, 6286.6},
			{10, 4.24, 1349.87}, {9, 2.7, 242.73}, {9, 5.64, 951.72}, {8, 5.3, 2352.87}, {6, 2.65, 9437.76}, {6, 4.67, 4690.48}};
	private static final double[][] L2 = {{52919, 0, 0}, {8720, 1.0721, 6283.0758}, {309, 0.867, 12566.152}, {27, 0.05, 3.52},
			{16, 5.19, 26.3}, {16, 3.68, 155.42}, {10, 0.76, 18849.23}, {9, 2.06, 77713.77}, {7, 0.83, 775.52}, {5, 4.66, 1577.34},
			{4, 1.03, 7.11}, {4, 3.44, 5573.14}, {3, 5.14, 796.3}, {3, 6.05, 5507.55}, {3, 1.19, 242.73}, {3, 6.12, 529.69},
			{3, 0.31, 398.15}, {3, 2.28, 553.57}, {2, 4.38, 5223.69}, {2, 3.75, 0.98}};
	private static final double[][] L3 = {{289, 5.844, 6283.076}, {35, 0, 0}, {17, 5.49, 12566.15}, {3, 5.2, 155.42},
			{1, 4.72, 3.52}, {1, 5.3, 18849.23}, {1, 5.97, 242.73}};
	private static final double[][] L4 = {{114, 3.142, 0}, {8, 4.13, 6283.08}, {1, 3.84, 12566.15}};

	private static double series(double[][] terms, double tau) {
		double s = 0;
		for (double[] t : terms) s += t[0] * Math.cos(t[1] + t[2] * tau);
		return s;
	}

	/** Apparent geocentric longitude of the sun in degrees at a Julian day (TT). */
	static double sunLongitude(double jde) {
		double tau = (jde - 2451545.0) / 365250.0, T = tau * 10;
		double l = (series(L0, tau) + tau * (series(L1, tau) + tau * (series(L2, tau) + tau * (series(L3, tau) + tau * series(L4, tau))))) / 1e8;
		double lon = Math.toDegrees(l) + 180 - 0.09033 / 3600;
		double omega = Math.toRadians(125.04452 - 1934.136261 * T);
		double ls = Math.toRadians(280.4665 + 36000.7698 * T), lm = Math.toRadians(218.3165 + 481267.8813 * T);
		double nutation = -17.20 * Math.sin(omega) - 1.32 * Math.sin(2 * ls) - 0.23 * Math.sin(2 * lm) + 0.21 * Math.sin(2 * omega);
		double m = Math.toRadians(357.52911 + 35999.05029 * T);
		double r = 1.00014 - 0.01671 * Math.cos(m) - 0.00014 * Math.cos(2 * m);
		lon += (nutation - 20.4898 / r) / 3600;
		return ((lon % 360) + 360) % 360;
	}

	/** KST day number of term idx (0 = 小寒 ... 23 = 冬至) of a year. */
	static double termDay(int year, int idx) {
		double target = (285 + 15 * idx) % 360;
		double jd = jdOf(days(year, 1, 6) + idx * 15.2184);
		for (int i = 0; i < 6; i++) {
			double diff = target - sunLongitude(jd + deltaT(jd));
			diff -= 360 * Math.floor((diff + 180) / 360);
			jd += diff * 365.2422 / 360;
		}
		return dayOf(jd);
	}

	/** {year, term index} of the latest entry term (節, even index) at or before a moment. */
	static int[] entryTermBefore(double t) {
		int year = toDate(t)[0], idx = 22;
		while (termDay(year, idx) > t) {
			idx -= 2;
			if (idx < 0) {
				idx = 22;
				year--;
			}
		}
		return new int[] {year, idx};
	}

	// ---------------------------------------------------------------- the moon

	private static final double[][] PLANET = {{299.77, 0.107408, 0.000325}, {251.88, 0.016321, 0.000165}, {251.83, 26.651886, 0.000164},
			{349.42, 36.412478, 0.000126}, {84.66, 18.206239, 0.000110}, {141.74, 53.303771, 0.000062}, {207.14, 2.453732, 0.000060},
			{154.84, 7.306860, 0.000056}, {34.52, 27.261239, 0.000047}, {207.19, 0.121824, 0.000042}, {291.34, 1.844379, 0.000040},
			{161.72, 24.198154, 0.000037}, {239.56, 25.513099, 0.000035}, {331.55, 3.592518, 0.000023}};

	/** KST day number of lunation k's new moon (k integer, 0 = January 2000) or full moon (k + 0.5). */
	static double moonPhase(double k) {
		double T = k / 1236.85, T2 = T * T;
		double jde = 2451550.09766 + 29.530588861 * k + 0.00015437 * T2 - 0.00000015 * T2 * T + 0.00000000073 * T2 * T2;
		double e = 1 - 0.002516 * T - 0.0000074 * T2;
		double m = Math.toRadians(2.5534 + 29.1053567 * k - 0.0000014 * T2);
		double mp = Math.toRadians(201.5643 + 385.81693528 * k + 0.0107582 * T2 + 0.00001238 * T2 * T);
		double f = Math.toRadians(160.7108 + 390.67050284 * k - 0.0016118 * T2 - 0.00000227 * T2 * T);
		double om = Math.toRadians(124.7746 - 1.56375588 * k + 0.0020672 * T2);
		boolean full = k - Math.floor(k) > 0.25;
		double c = (full ? -0.40614 : -0.40720) * Math.sin(mp) + (full ? 0.17302 : 0.17241) * e * Math.sin(m)
				+ (full ? 0.01614 : 0.01608) * Math.sin(2 * mp) + (full ? 0.01043 : 0.01039) * Math.sin(2 * f)
				+ (full ? 0.00734 : 0.00739) * e * Math.sin(mp - m) - (full ? 0.00515 : 0.00514) * e * Math.sin(mp + m)
				+ (full ? 0.00209 : 0.00208) * e * e * Math.sin(2 * m) - 0.00111 * Math.sin(mp - 2 * f) - 0.00057 * Math.sin(mp + 2 * f)
				+ 0.00056 * e * Math.sin(2 * mp + m) - 0.00042 * Math.sin(3 * mp) + 0.00042 * e * Math.sin(m + 2 * f)
				+ 0.00038 * e * Math.sin(m - 2 * f) - 0.00024 * e * Math.sin(2 * mp - m) - 0.00017 * Math.sin(om)
				- 0.00007 * Math.sin(mp + 2 * m) + 0.00004 * Math.sin(2 * mp - 2 * f) + 0.00004 * Math.sin(3 * m)
				+ 0.00003 * Math.sin(mp + m - 2 * f) + 0.00003 * Math.sin(2 * mp + 2 * f) - 0.00003 * Math.sin(mp + m + 2 * f)
				+ 0.00003 * Math.sin(mp - m + 2 * f) - 0.00002 * Math.sin(mp - m - 2 * f) - 0.00002 * Math.sin(3 * mp + m)
				+ 0.00002 * Math.sin(4 * mp);
		for (int i = 0; i < PLANET.length; i++) {
			double a = PLANET[i][0] + PLANET[i][1] * k - (i == 0 ? 0.009173 * T2 : 0);
			c += PLANET[i][2] * Math.sin(Math.toRadians(a));
		}
		jde += c;
		return dayOf(jde - deltaT(jde));
	}

	/** Lunation number of the new moon that begins the lunar month holding day n. */
	static int lunation(int n) {
		int k = (int) Math.floor((jdOf(n) - 2451550.1) / 29.530588861);
		while (Math.floor(moonPhase(k)) > n) k--;
		while (Math.floor(moonPhase(k + 1)) <= n) k++;
		return k;
	}

	// ---------------------------------------------------------------- lunar months

	private static final HashMap<Integer, int[][]> SUI = new HashMap<Integer, int[][]>();

	/**
	 * The lunar months from the one holding the winter solstice of year y-1 to the one before the
	 * month holding that of year y: rows {lunar year, month, leap 0/1, first day number, length}.
	 */
	static synchronized int[][] sui(int y) {
		int[][] cached = SUI.get(y);
		if (cached != null) return cached;
		int k0 = lunation((int) Math.floor(termDay(y - 1, 23)));
		int k1 = lunation((int) Math.floor(termDay(y, 23)));
		int count = k1 - k0;
		int[] start = new int[count + 1];
		for (int i = 0; i <= count; i++) start[i] = (int) Math.floor(moonPhase(k0 + i));
		// the middle terms from the solstice of y-1 to that of y
		int[] mid = new int[13];
		for (int j = 0; j < 13; j++) mid[j] = j == 0 ? (int) Math.floor(termDay(y - 1, 23)) : (int) Math.floor(termDay(y, 2 * j - 1));
		int[][] months = new int[count][];
		boolean leapDone = count == 12;
		int month = 11, year = y - 1;
		for (int i = 0; i < count; i++) {
			boolean hasMid = false;
			for (int d : mid) if (d >= start[i] && d < start[i + 1]) hasMid = true;
			boolean leap = false;
			if (i > 0 && !hasMid && !leapDone) {
				leap = true;
				leapDone = true;
			} else if (i > 0) {
				month = month % 12 + 1;
				if (month == 1) year = y;
			}
			months[i] = new int[] {year, month, leap ? 1 : 0, start[i], start[i + 1] - start[i]};
		}
		SUI.put(y, months);
		return months;
	}

	/** {lunar year, month, day, leap 0/1, length} of day number n. */
	static int[] lunarOf(int n) {
		int y = toDate(n)[0];
		int[][] s = sui(y);
		if (n >= s[s.length - 1][3] + s[s.length - 1][4]) s = sui(y + 1);
		for (int[] m : s) {
			if (n >= m[3] && n < m[3] + m[4]) return new int[] {m[0], m[1], n - m[3] + 1, m[2], m[4]};
		}
		throw new IllegalStateException("no lunar month for day " + n);
	}

	/** The row of sui() for a lunar month, or null when it does not exist. */
	static int[] lunarMonth(int year, int month, boolean leap) {
		for (int y = year; y <= year + 1; y++) {
			for (int[] m : sui(y)) {
				if (m[0] == year && m[1] == month && (m[2] == 1) == leap) return m;
			}
		}
		return null;
	}

	// ---------------------------------------------------------------- the callers' members

	/**
	 * Pillar indexes: the year turns at 立春, the month at each entry term, the day at midnight.
	 * 23-24 h (夜子) keeps the day pillar and takes the next day's 子 hour.
	 */
	public void sydtoso24yd(int y, int m, int d, int hour, int min, ObjSydtoso24yd out) {
		int n = days(y, m, d);
		double t = n + (hour * 60 + min) / 1440.0;
		int[] entry = entryTermBefore(t);
		int idx = entry[1], year = entry[0] - (idx == 0 ? 1 : 0);
		out.so24 = Math.floorMod(idx / 2 - 1, 12);
		out.so24year = Math.floorMod(year - 4, 60);
		out.so24month = Math.floorMod(12 * out.so24year + 2 + out.so24, 60);
		out.so24day = Math.floorMod(n - days(1949, 10, 1), 60);
		out.so24hour = Math.floorMod(12 * (out.so24day + (hour == 23 ? 1 : 0)) + ((hour + 1) / 2) % 12, 60);
	}

	public void SolortoSo24(int y, int m, int d, int hour, int min, ObjSolortoSo24 out) {
		double t = days(y, m, d) + (hour * 60 + min) / 1440.0;
		int[] entry = entryTermBefore(t);
		int year = entry[0], idx = entry[1];
		int[] in = toDate(termDay(year, idx));
		int[] mid = toDate(termDay(year, idx + 1));
		int nextYear = idx == 22 ? year + 1 : year, nextIdx = (idx + 2) % 24;
		int[] outgi = toDate(termDay(nextYear, nextIdx));
		out.inginame = idx;
		out.ingiyear = in[0]; out.ingimonth = in[1]; out.ingiday = in[2]; out.ingihour = in[3]; out.ingimin = in[4];
		out.midname = idx + 1;
		out.midyear = mid[0]; out.midmonth = mid[1]; out.midday = mid[2]; out.midhour = mid[3]; out.midmin = mid[4];
		out.outginame = nextIdx;
		out.outgiyear = outgi[0]; out.outgimonth = outgi[1]; out.outgiday = outgi[2]; out.outgihour = outgi[3]; out.outgimin = outgi[4];
	}

	public void solortolunar(int y, int m, int d, ObjSolortolunar out) {
		int[] l = lunarOf(days(y, m, d));
		out.lyear = l[0];
		out.lmonth = l[1];
		out.lday = l[2];
		out.lmoonyun = l[3] == 1;
		out.largemonth = l[4] == 30;
	}

	public void getlunarfirst(int y, int m, int d, ObjGetlunarfirst out) {
		int k = lunation(days(y, m, d));
		int[] a = toDate(moonPhase(k)), b = toDate(moonPhase(k + 0.5)), c = toDate(moonPhase(k + 1));
		out.year = a[0]; out.month = a[1]; out.day = a[2]; out.hour = a[3]; out.min = a[4];
		out.yearm = b[0]; out.monthm = b[1]; out.daym = b[2]; out.hourm = b[3]; out.minm = b[4];
		out.year1 = c[0]; out.month1 = c[1]; out.day1 = c[2]; out.hour1 = c[3]; out.min1 = c[4];
	}

	/** 0 = Sunday. */
	public int getweekday(int y, int m, int d) {
		return Math.floorMod(days(y, m, d) + 6 - D2000, 7);
	}

	/** The 28 mansions run with the week; 角 days are Thursdays and 甲子 days fall on 虛 奎 畢 鬼 翼 氐 箕 (2000-01-13 is 角). */
	public int get28sday(int y, int m, int d) {
		return Math.floorMod(days(y, m, d) - days(2000, 1, 13), 28);
	}
}
