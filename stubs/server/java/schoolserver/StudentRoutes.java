/*
 * Part of the stand-in for the school's web server: the student's dashboard sections: profile, attendance, calendar, holidays, timetable and teachers.
 */
package schoolserver;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class StudentRoutes {

	static void register(Map<String, SchoolServer.Route> routes) {
		routes.put("app_student_attendance.php", StudentRoutes::attendance);
		routes.put("app_school_calender.php", StudentRoutes::calendar);
		routes.put("app_holiday_list.php", StudentRoutes::holidays);
		routes.put("app_timetable.php", r -> answer("timetable_detail", db().where("timetable", "GRADE_ID", r.get("grade_id"),
				"DAY", r.get("days")), "STD", "TEACHER_NAME", "PERIOD", "PERIOD_TIME", "SUBJECT"));
		routes.put("app_subject_teacher.php", r -> answer("teacher_detail", db().where("subject_teachers", "SECTION_ID", r.get("sec")),
				"teacher_id", "teacher_name", "subject"));
	}

	static Db db() {
		return SchoolServer.db;
	}

	static String answer(String key, List<Map<String, String>> rows, String... columns) throws Exception {
		return new JSONObject().put(key, Db.json(rows, columns)).toString();
	}

	/** The rows whose date lies in the academic year that starts in June of current_year. */
	static List<Map<String, String>> ofYear(List<Map<String, String>> rows, String dateColumn, SchoolServer.Request r) {
		int year = Integer.parseInt(r.get("current_year"));
		List<Map<String, String>> found = new ArrayList<>();
		for (Map<String, String> row : rows) {
			String date = row.get(dateColumn);
			if (date.compareTo(year + "-06-01") >= 0 && date.compareTo((year + 1) + "-05-31") <= 0) {
				found.add(row);
			}
		}
		return found;
	}

	/** The student's daily marks of the year: {"student_attendance":[{"attendance_title","Attendance_Date"}]}. */
	static String attendance(SchoolServer.Request r) throws Exception {
		return answer("student_attendance", ofYear(db().where("attendance", "USER_ID", r.get("user_id")), "Attendance_Date", r),
				"attendance_title", "Attendance_Date");
	}

	/** The school's events, holidays and vacations of the year. */
	static String calendar(SchoolServer.Request r) throws Exception {
		return answer("calender", ofYear(db().where("calendar"), "holiday_date", r), "event_type", "holiday_date", "title", "description");
	}

	static String holidays(SchoolServer.Request r) throws Exception {
		return answer("holidaylist", ofYear(db().where("calendar", "event_type", "Holiday"), "holiday_date", r),
				"holiday_date", "title", "description");
	}
}
