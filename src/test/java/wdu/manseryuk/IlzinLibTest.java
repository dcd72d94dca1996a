package wdu.manseryuk;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import org.junit.Test;

/** Rules of the calendar engine against published facts. */
public class IlzinLibTest {
	IlzinLib lib = new IlzinLib(null);

	@Test
	public void termAndMoonMomentsInKoreanTime() {
		assertArrayEquals(new int[] {2024, 2, 4, 17, 27}, IlzinLib.toDate(IlzinLib.termDay(2024, 2)));
		assertArrayEquals(new int[] {2023, 12, 22, 12, 27}, IlzinLib.toDate(IlzinLib.termDay(2023, 23)));
		IlzinLib.ObjGetlunarfirst moon = new IlzinLib.ObjGetlunarfirst();
		lib.getlunarfirst(2024, 2, 20, moon);
		assertArrayEquals(new int[] {2024, 2, 10, 7, 59}, new int[] {moon.year, moon.month, moon.day, moon.hour, moon.min});
		assertArrayEquals(new int[] {2, 24, 21}, new int[] {moon.monthm, moon.daym, moon.hourm});
		assertArrayEquals(new int[] {3, 10}, new int[] {moon.month1, moon.day1});
	}

	@Test
	public void lunarNewYearsAndLeapMonths() {
		assertArrayEquals(new int[] {2024, 1, 1, 0, 29}, IlzinLib.lunarOf(IlzinLib.days(2024, 2, 10)));
		assertArrayEquals(new int[] {1997, 1, 1, 0, 29}, IlzinLib.lunarOf(IlzinLib.days(1997, 2, 8)));
		assertArrayEquals(new int[] {1987, 6, 1, 1, 29}, IlzinLib.lunarOf(IlzinLib.days(1987, 7, 26)));
		assertArrayEquals(new int[] {2023, 2, 1, 1, 29}, IlzinLib.lunarOf(IlzinLib.days(2023, 3, 22)));
		assertArrayEquals(new int[] {2020, 4, 1, 1, 29}, IlzinLib.lunarOf(IlzinLib.days(2020, 5, 23)));
		// the day before a lunar new year is the last day of the 12th month
		assertArrayEquals(new int[] {2023, 12, 30, 0, 30}, IlzinLib.lunarOf(IlzinLib.days(2024, 2, 9)));
	}

	@Test
	public void pillarsTurnAtTheirBoundaries() {
		IlzinLib.ObjSydtoso24yd p = new IlzinLib.ObjSydtoso24yd();
		lib.sydtoso24yd(1949, 10, 1, 12, 0, p);
		assertEquals("甲子", lib.ganji[p.so24day]);
		lib.sydtoso24yd(2000, 1, 1, 12, 0, p);
		assertEquals("戊午", lib.ganji[p.so24day]);
		lib.sydtoso24yd(2024, 2, 4, 17, 26, p);
		assertEquals("癸卯 乙丑", lib.ganji[p.so24year] + " " + lib.ganji[p.so24month]);
		lib.sydtoso24yd(2024, 2, 4, 17, 28, p);
		assertEquals("甲辰 丙寅", lib.ganji[p.so24year] + " " + lib.ganji[p.so24month]);
		lib.sydtoso24yd(1984, 6, 1, 0, 0, p);
		assertEquals("甲子", lib.ganji[p.so24year]);
		// 夜子: 23 h keeps the day and takes the next day's 子 hour (甲子 day -> 丙子 hour)
		lib.sydtoso24yd(1949, 10, 1, 23, 30, p);
		assertEquals("甲子 丙子", lib.ganji[p.so24day] + " " + lib.ganji[p.so24hour]);
	}

	@Test
	public void weekdaysFollowTheCalendarsLeapRule() {
		assertEquals(5, lib.getweekday(2026, 12, 18));
		assertEquals(3, lib.getweekday(0, 3, 1));
		// IlzinMain's rule drops 0000-02-29 (a 4000th year), so BC 401 March 1 is one weekday later than 400 years on
		assertEquals(4, lib.getweekday(-400, 3, 1));
		assertEquals(28, IlzinLib.monthLength(4000, 2));
		// the 28 mansions run with the week, 角 (0) on Thursdays, and 甲子 days fall on 虛 奎 畢 鬼 翼 氐 箕 (2 modulo 4)
		assertEquals(0, lib.get28sday(2000, 2, 10));
		assertEquals(4, lib.getweekday(2000, 2, 10));
		assertEquals(" 箕", IlzinLib.s28day[lib.get28sday(2026, 12, 16)]);
		for (int k = 0; k < 7; k++) {
			int[] jiaZi = IlzinLib.toDate(IlzinLib.days(1949, 10, 1) + 60 * k);
			assertEquals(2, lib.get28sday(jiaZi[0], jiaZi[1], jiaZi[2]) % 4);
		}
	}
}
