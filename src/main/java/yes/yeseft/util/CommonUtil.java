package yes.yeseft.util;

public class CommonUtil {

	/** the YESPAYHOME environment variable, null where it is unset */
	public static String getYesPayhome() {
		return System.getenv("YESPAYHOME");
	}
}
