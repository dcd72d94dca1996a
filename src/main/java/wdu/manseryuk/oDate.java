package wdu.manseryuk;

//A converted date; kind is "Y" for a leap month, else "S" (solar) or "M" (lunar).
public class oDate {
	private int year;
	private int month;
	private int day;
	private String kind;

	public oDate(int year, int month, int day, String kind) {
		this.year = year;
		this.month = month;
		this.day = day;
		this.kind = kind;
	}
	public int getYear() {
		return year;
	}
	public int getMonth() {
		return month;
	}
	public int getDay() {
		return day;
	}
	public String getKind() {
		return kind;
	}
}
