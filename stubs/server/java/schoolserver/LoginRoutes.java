/*
 * Part of the stand-in for the school's web server: mobile check, parents' login and profile, the
 * dashboard counts and the device registrations.
 */
package schoolserver;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class LoginRoutes {
	static final String INVALID = "Invalid register mobile number or Password.";
	static final String[] PROFILE = {"FULL_NAME", "USER_ID", "INSTITUTE_ID", "EMAIL", "CT_FULL_NAME", "STUD_FATHER_NAME",
			"STUD_MOTHER_NAME", "STUD_GENDER", "BIRTHDATE", "PERM_ADDRESS", "MOBILE", "ACADEMIC_YEAR", "BRANCH",
			"ENROLLMENT_NO", "SUB_INSTITUTE_ID", "CURRENT_YEAR", "CURRENT_MP", "SECTION_NAME", "STUDENT_PHOTO_PATH",
			"MEDIUM", "APP_VERIFICATION_CODE", "STANDARD_ID", "SECTION_ID", "GRADE_ID"};

	static void register(Map<String, SchoolServer.Route> routes) {
		routes.put("app_chk_mobile.php", LoginRoutes::checkMobile);
		routes.put("app_login_student_profile.php", r -> profile(r, false));
		routes.put("app_login_student_profile_service.php", r -> profile(r, true));
		routes.put("app_student_dashboard.php", LoginRoutes::dashboard);
		routes.put("app_register.php", r -> store("devices", r, "mobile", "imei_no", "regId", "cur_version", "new_version"));
		routes.put("app_register_guest.php", r -> store("devices", r, "mobile", "imei_no", "regId", "cur_version", "new_version"));
	}

	static Db db() {
		return SchoolServer.db;
	}

	/** {"result":[{"message":"Y"|"N"}]}: whether a student is registered under the mobile. */
	static String checkMobile(SchoolServer.Request r) throws Exception {
		String known = db().where("students", "MOBILE", r.get("mobile")).isEmpty() ? "N" : "Y";
		return new JSONObject().put("result", new JSONArray().put(new JSONObject().put("message", known))).toString();
	}

	/**
	 * The children of the parent's mobile, one object each. The app compares the verification code itself;
	 * the service form (the app's silent re-login) refuses a password that is given and is not the code.
	 */
	static String profile(SchoolServer.Request r, boolean service) throws Exception {
		List<Map<String, String>> children = db().where("students", "MOBILE", r.get("user_name"));
		JSONArray submenu = new JSONArray();
		if (children.isEmpty() || service && !r.get("password").isEmpty()
				&& !children.get(0).get("APP_VERIFICATION_CODE").equals(r.get("password"))) {
			submenu.put(new JSONObject().put("IS_SUCCESS", INVALID));
		} else {
			String ver = db().first("app").get("VER");
			for (Map<String, String> child : children) {
				JSONObject o = new JSONObject().put("IS_SUCCESS", "Y");
				if (service) {
					o.put("VER", ver);
				}
				for (String key : PROFILE) {
					o.put(key, child.get(key));
				}
				submenu.put(o);
			}
		}
		return new JSONObject().put("submenu", submenu).toString();
	}

	/** The student's attendance counts, the coming holidays and the circulars of the student's standard. */
	static String dashboard(SchoolServer.Request r) throws Exception {
		List<Map<String, String>> days = db().where("attendance", "USER_ID", r.get("user_id"));
		int absent = db().where("attendance", "USER_ID", r.get("user_id"), "attendance_title", "ABSENT").size();
		JSONArray holidays = new JSONArray();
		for (Map<String, String> day : db().where("calendar", "event_type", "Holiday")) {
			holidays.put(new JSONObject().put("holiday_title", day.get("title")));
		}
		JSONArray circulars = new JSONArray();
		for (Map<String, String> c : db().where("circulars", "STANDARD_ID", r.get("std"))) {
			circulars.put(new JSONObject().put("CIRCULAR_DATE", c.get("CIRCULAR_DESCRIPTION")));
		}
		return new JSONObject()
				.put("student_attendance", new JSONArray().put(new JSONObject().put("Absent_Cnt", String.valueOf(absent))))
				.put("holiday", holidays)
				.put("student_tot", new JSONArray().put(new JSONObject().put("Total_Cnt", String.valueOf(days.size()))))
				.put("student_circular", circulars).toString();
	}

	/** Keeps the posted fields as a row of the table and answers {"message":"success"}. */
	static String store(String table, SchoolServer.Request r, String... fields) throws Exception {
		Map<String, String> row = new LinkedHashMap<>();
		for (String field : fields) {
			row.put(field, r.get(field));
		}
		db().add(table, row);
		return Db.object("message", "success");
	}
}
