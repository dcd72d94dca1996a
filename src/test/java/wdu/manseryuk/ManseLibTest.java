/*
 * Checks ManseLib's four-pillar calculation directly, with no Android screen involved. Each test
 * builds a ManseLib with a null argument, through born() or its own init call, then reads its
 * public fields and getters. pillars() joins the four 1-based sexagenary indexes into one
 * eight-character string, which the tests slice with substring. The cases cover calendar
 * conversion, pillar changes at a term moment, Korean clock corrections, the hour modes, the
 * reverse pillar search, lunar-service parsing and the derived readings.
 */
package wdu.manseryuk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

import java.util.ArrayList;

/** Rules of the four-pillar calculation and its readings. */
public class ManseLibTest {

	static ManseLib born(int y, int m, int d, int h, int min, String kind, int sex) {
		ManseLib lib = new ManseLib(null);
		// init takes the date, time, calendar kind (S solar, M lunar, Y leap-month lunar, as the
		// tests use them) and sex. This helper then fixes the rest: nation KR, the 시+분 hour mode,
		// a -30 minute gap and no summer time. The three trailing numbers are zero here; the 십이지
		// calls below put a branch index in the first of them.
		lib.init(y, m, d, h, min, kind, sex, "111", "KR", "시+분", -30, "N", 0, 0, 0);
		return lib;
	}

	static String pillars(ManseLib lib) {
		// Each gapja field runs 1 to 60, so subtracting one gives ganjiName's index. The result is
		// year, month, day and hour, two characters each. So substring(0,4) is year and month,
		// (4,6) is the day, and (7) is the hour branch.
		return IlzinLib.ganjiName(lib.iygapja - 1) + IlzinLib.ganjiName(lib.imgapja - 1) + IlzinLib.ganjiName(lib.idgapja - 1) + IlzinLib.ganjiName(lib.isgapja - 1);
	}

	@Test
	public void lunarAndLeapBirthsTurnToSolarDates() {
		// A lunar (M) date fills syear, smonth and sday with its solar equivalent.
		ManseLib lunar = born(1997, 1, 1, 12, 0, "M", 1);
		assertEquals("1997-2-8", lunar.syear + "-" + lunar.smonth + "-" + lunar.sday);
		// With Y the leap sixth month's first day turns into solar 26 July, while myear, mmonth
		// and mday keep the lunar entry.
		ManseLib leap = born(1987, 6, 1, 12, 0, "Y", 1);
		assertEquals("1987-7-26", leap.syear + "-" + leap.smonth + "-" + leap.sday);
		assertEquals("1987-6-1", leap.myear + "-" + leap.mmonth + "-" + leap.mday);
		// Converting the other way, a solar date that falls inside a leap month reports kind Y.
		assertEquals("Y", ManseLib.convertCalen(2023, 3, 22, "S").getKind());
		// getNDay gives a lunar month's length: 29 here for both a plain and a leap month. It
		// gives 0 when the year has no such leap month, as for a leap third month in 2024.
		assertEquals(29, ManseLib.getNDay(2024, 1, "M"));
		assertEquals(29, ManseLib.getNDay(2023, 2, "Y"));
		assertEquals(0, ManseLib.getNDay(2024, 3, "Y"));
	}

	@Test
	public void yearAndMonthPillarsTurnAtTheTermMoment() {
		// KR clock time is KST: 입춘 2024 at 17:27, 경칩 2024-03-05 at 11:23
		assertEquals("癸卯乙丑", pillars(born(2024, 2, 4, 17, 0, "S", 1)).substring(0, 4));
		// An hour apart across the 입춘 moment, the year and month pillars change together.
		assertEquals("甲辰丙寅", pillars(born(2024, 2, 4, 18, 0, "S", 1)).substring(0, 4));
		// Across 경칩 the month pillar moves from 丙寅 to 丁卯.
		assertEquals("丙寅", pillars(born(2024, 3, 5, 11, 0, "S", 1)).substring(2, 4));
		assertEquals("丁卯", pillars(born(2024, 3, 5, 12, 0, "S", 1)).substring(2, 4));
		// This full set is the reference birth reused by the readings test and the other test
		// classes.
		assertEquals("庚午辛巳庚辰癸未", pillars(born(1990, 5, 15, 14, 30, "S", 1)));
	}

	@Test
	public void koreanCorrections() {
		ManseLib plain = born(2000, 1, 1, 10, 0, "S", 1);
		// A plain KR birth loses only the 30-minute gap, so 10:00 becomes 09:30, and it gets no
		// description.
		assertEquals("09:30", plain.getManseTime());
		assertEquals("", plain.getManseDesc());
		ManseLib summer = born(1987, 7, 26, 10, 0, "S", 1);
		// In a summer-time period an hour more is taken off, giving 08:30, and the description
		// says so.
		assertEquals("08:30", summer.getManseTime());
		assertTrue(summer.getManseDesc().contains("썸머타임"));
		ManseLib seoulTime = born(1955, 1, 1, 10, 0, "S", 1);
		// Here the clock is left at 10:00 and the description names the 127°30' meridian.
		assertEquals("10:00", seoulTime.getManseTime());
		assertTrue(seoulTime.getManseDesc().contains("127°30'"));
		// A June birth in the same year comes out an hour earlier than that.
		assertEquals("09:00", born(1955, 6, 1, 10, 0, "S", 1).getManseTime());
		ManseLib midnight = born(2000, 1, 2, 0, 10, "S", 1);
		assertEquals("2000년 01월 01일", midnight.getManseDate());
		// Ten minutes past midnight less 30 minutes is 23:40 of the day before. The shown date and
		// the day pillar both follow that corrected day.
		assertEquals("23:40", midnight.getManseTime());
		assertEquals("戊午", pillars(midnight).substring(4, 6));
		ManseLib abroad = new ManseLib(null);
		// With no nation code, the given +4 minute gap and the Y summer flag are applied: 10:00
		// plus 4 minutes minus 60 is 09:04, and a description is produced.
		abroad.init(2000, 7, 1, 10, 0, "S", 1, "111", "", "시+분", 4, "Y", 0, 0, 0);
		assertEquals("09:04", abroad.getManseTime());
		assertFalse(abroad.getManseDesc().isEmpty());
	}

	@Test
	public void twelveBranchAndUnknownHours() {
		ManseLib jigan = new ManseLib(null);
		// In 십이지 mode the hour pillar comes from the first trailing number, a branch index; 8
		// gives a 午 hour.
		jigan.init(2000, 1, 1, 0, 0, "S", 1, "111", "KR", "십이지", -30, "N", 8, 11, 30);
		assertEquals("午", pillars(jigan).substring(7));
		ManseLib unknown = new ManseLib(null);
		unknown.init(2000, 1, 1, 0, 0, "S", 1, "111", "KR", "불명", -30, "N", 0, 0, 0);
		// An unknown hour keeps the 불명 mode and an empty corrected time, yet the hour index still
		// holds a value from 1 to 60.
		assertEquals("불명", unknown.getHourSelect());
		assertTrue(unknown.isgapja >= 1 && unknown.isgapja <= 60);
		assertEquals("", unknown.getManseTime());
	}

	@Test
	public void ganjiQuickFindGivesDatesWithThosePillars() {
		// getYmdsByGanji looks for dates carrying all four given pillars. The reference birth
		// appears as year, month, day and branch index 9 for its 未 hour.
		ArrayList<String> found = new ManseLib(null).getYmdsByGanji("庚午", "辛巳", "庚辰", "癸未");
		assertTrue(found.contains("1990 5 15 9"));
		// Every second entry, starting at index 1, is read as such a string. Rebuilding a ManseLib
		// from it in 십이지 mode must give back the same four pillars.
		for (int i = 1; i < found.size(); i += 2) {
			String[] d = found.get(i).split(" ");
			ManseLib lib = new ManseLib(null);
			lib.init(Integer.parseInt(d[0]), Integer.parseInt(d[1]), Integer.parseInt(d[2]), 0, 0, "S", 1, "111", "KR", "십이지", -30, "N", Integer.parseInt(d[3]), 0, 0);
			assertEquals("庚午辛巳庚辰癸未", pillars(lib));
		}
		// 戊寅 cannot be a month of a 甲 year, whose 寅 month is 丙寅, so no date exists.
		assertTrue(new ManseLib(null).getYmdsByGanji("甲子", "戊寅", "甲子", "甲子").isEmpty());
	}

	@Test
	public void lunarServiceAnswersAreParsed() {
		// parseLunCalInfo reads the lunYear, lunMonth, lunDay and lunLeapmonth tags. A zero-padded
		// 08 becomes 8, and 윤 marks a leap month as kind Y.
		oDate leap = ManseLib.parseLunCalInfo("<response><body><items><item><lunYear>1850</lunYear><lunMonth>08</lunMonth>"
				+ "<lunDay>03</lunDay><lunLeapmonth>윤</lunLeapmonth></item></items></body></response>");
		assertEquals("1850 8 3 Y", leap.getYear() + " " + leap.getMonth() + " " + leap.getDay() + " " + leap.getKind());
		// The tags are found without the response envelope too, and 평 gives a plain lunar month,
		// M.
		assertEquals("M", ManseLib.parseLunCalInfo("<lunYear>1850</lunYear><lunMonth>1</lunMonth><lunDay>1</lunDay><lunLeapmonth>평</lunLeapmonth>").getKind());
	}

	@Test
	public void readings() {
		ManseLib lib = born(1990, 5, 15, 14, 30, "S", 1); // 庚午 辛巳 庚辰 癸未
		// Each ten-star field pairs the stem's star with the branch's star, judged against the 庚
		// day stem. The day column shows 日干 for the day stem itself.
		assertEquals("比肩正官", lib.ytenstar);
		assertEquals("劫財偏官", lib.mtenstar);
		assertEquals("日干偏印", lib.dtenstar);
		assertEquals("傷官正印", lib.stenstar);
		// The twelve stages run hour, day, month, year for the 庚 day stem: 未 帶, 辰 養, 巳 生, 午 浴.
		assertEquals("帶養生浴", lib.mwoonsung);
		// The 庚辰 day lies in the 甲戌 decade, whose empty branches are 申 and 酉.
		assertEquals("申酉", lib.mgongmang);
		assertEquals("路傍土", lib.yNabeum);
		assertEquals("丙己丁", lib.yjijang);
		assertEquals("申酉戌", lib.msamjae);
		// 대운: a man of a yang year goes forward, a woman backward, from the 辛巳 month
		ManseLib woman = born(1990, 5, 15, 14, 30, "S", 2);
		// The 庚 year is yang, so the direction is +1 for the man and -1 for the woman. The first
		// period is the month pillar's next or previous pair.
		assertEquals(1, lib.daedirect);
		assertEquals(-1, woman.daedirect);
		assertEquals("壬午", IlzinLib.ganjiName(lib.iFrstDaewoon - 1));
		assertEquals("庚辰", IlzinLib.ganjiName(woman.iFrstDaewoon - 1));
		// daeno is the starting age: 7 going forward and 3 going backward for the same birth.
		assertEquals(7, lib.daeno);
		assertEquals(3, woman.daeno);
		// a birth 2.9 days before its 입춘 starts its 대운 at 1, not 0
		ManseLib early = born(1984, 1, 1, 2, 10, "M", 2);
		// The lunar first day of 1984 falls before 입춘, so the year is still the yin 癸亥 and a woman
		// runs forward. Its 2.9 days still yield a starting age of exactly 1.
		assertEquals(1, early.daedirect);
		assertEquals(1, early.daeno);
		assertEquals(1.0f, early.fdaeno, 0);
		// 원진 子未: a 子 year with a 未 hour
		ManseLib wonjin = born(1984, 6, 1, 14, 0, "S", 1);
		// 14:00 less 30 minutes falls in the 未 hour. 子 with 未 is both a 원진 pair, recorded under
		// 年時, and a 害 pair.
		assertTrue(wonjin.bWonjin);
		assertTrue(wonjin.sWonjin.contains("年時"));
		assertTrue(wonjin.sHyungChungPaHae.contains("子未害"));
	}
}
