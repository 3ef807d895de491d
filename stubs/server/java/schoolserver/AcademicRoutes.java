/*
 * Part of the stand-in for the school's web server: homework, assignments, circulars, remarks, exams, results, monthly plans and the principal's desk.
 */
package schoolserver;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Map;

public class AcademicRoutes {

	static void register(Map<String, SchoolServer.Route> routes) {
		routes.put("app_homework.php", AcademicRoutes::homework);
		routes.put("app_assignment.php", AcademicRoutes::assignments);
		routes.put("apps_circular.php", AcademicRoutes::circulars);
		routes.put("app_child_remarks.php", AcademicRoutes::remarks);
		routes.put("app_examschedule.php", AcademicRoutes::exams);
		routes.put("app_cce.php", AcademicRoutes::result);
		routes.put("app_monthly_plan.php", AcademicRoutes::plans);
		routes.put("apps_principaldesk.php", AcademicRoutes::principal);
	}

	static Db db() {
		return SchoolServer.db;
	}

	/** The homework set for the class (standard and section) in the year, each marked with the asking student's id. */
	static String homework(SchoolServer.Request r) throws Exception {
		JSONArray rows = Db.json(db().where("homework", "STANDARD_ID", r.get("std"), "SECTION_ID", r.get("sec"),
				"CURRENT_YEAR", r.get("current_year")), "subj_title", "homework_date", "description", "image_file", "homework_type");
		for (int i = 0; i < rows.length(); i++) {
			rows.getJSONObject(i).put("stu_id", r.get("user_id"));
		}
		return new JSONObject().put("homework", rows).toString();
	}

	/** The assignments and projects of the student's standard in the year and term. */
	static String assignments(SchoolServer.Request r) throws Exception {
		Map<String, String> student = db().first("students", "USER_ID", r.get("user_id"));
		JSONArray rows = new JSONArray();
		if (student != null) {
			rows = Db.json(db().where("assignments", "STANDARD_ID", student.get("STANDARD_ID"), "CURRENT_YEAR", r.get("current_year"),
					"CURRENT_MP", r.get("current_mp")), "subj_title", "assignment_date", "description", "image_file", "assignment_type");
		}
		for (int i = 0; i < rows.length(); i++) {
			rows.getJSONObject(i).put("stu_id", r.get("user_id"));
		}
		return new JSONObject().put("assignment", rows).toString();
	}

	/** The circulars of the standard, newest first, for a parent with a child in it. */
	static String circulars(SchoolServer.Request r) throws Exception {
		List<Map<String, String>> rows = new ArrayList<>();
		if (db().first("students", "MOBILE", r.get("mobile"), "STANDARD_ID", r.get("STANDARD_ID")) != null) {
			rows = db().where("circulars", "STANDARD_ID", r.get("STANDARD_ID"));
			rows.sort(Comparator.comparing((Map<String, String> c) -> c.get("CIRCULAR_DATE")).reversed());
		}
		return new JSONObject().put("CIRCULAR_DATE1",
				Db.json(rows, "CIRCULAR_DATE", "CIRCULAR_DESCRIPTION", "STANDARD_TITLE", "ATTACHMENT")).toString();
	}

	/** The teachers' remarks on the student in the term, when the mobile is the student's parent's. */
	static String remarks(SchoolServer.Request r) throws Exception {
		List<Map<String, String>> rows = new ArrayList<>();
		if (db().first("students", "USER_ID", r.get("user_id"), "MOBILE", r.get("sms_mobile")) != null) {
			rows = db().where("remarks", "USER_ID", r.get("user_id"), "CURRENT_MP", r.get("current_mp"));
		}
		JSONArray hub = Db.json(rows, "NOTIFICATION_TYPE", "notification_date", "NOTIFICATION_DESCRIPTION");
		for (int i = 0; i < hub.length(); i++) {
			hub.getJSONObject(i).put("STUDENT_ID", r.get("user_id"));
		}
		return new JSONObject().put("notification_hub", hub).toString();
	}

	/** The exam timetable of the standard and grade in the year, by date. */
	static String exams(SchoolServer.Request r) throws Exception {
		List<Map<String, String>> rows = db().where("exams", "STANDARD_ID", r.get("standard_id"), "GRADE_ID", r.get("section"),
				"CURRENT_YEAR", r.get("current_year"));
		rows.sort(Comparator.comparing((Map<String, String> e) -> e.get("on_date") + e.get("from_time")));
		return new JSONObject().put("exam_schedule", Db.json(rows, "on_date", "from_time", "to_time", "title")).toString();
	}

	/**
	 * The student's grades of the year, each with the declaration of the standard and medium (date, flag,
	 * messages). While the result is not declared (no declaration, or flag N) no grade is sent: one row
	 * carries the flag and the message.
	 */
	static String result(SchoolServer.Request r) throws Exception {
		Map<String, String> declared = db().first("result_declared", "STANDARD_ID", r.get("STD"), "MEDIUM", r.get("medium"),
				"CURRENT_YEAR", r.get("current_year"));
		JSONArray marks = new JSONArray();
		if (declared == null || !declared.get("flag").equals("Y")) {
			marks.put(new JSONObject().put("subject", "").put("term_1_grade", "").put("term_2_grade", "").put("final_grade", "")
					.put("date", declared == null ? "" : declared.get("date")).put("flag", "N")
					.put("message", declared == null ? "The result is not declared yet." : declared.get("message"))
					.put("message1", ""));
		} else {
			for (Map<String, String> row : db().where("results", "USER_ID", r.get("student_id"), "CURRENT_YEAR", r.get("current_year"))) {
				marks.put(new JSONObject().put("subject", row.get("subject")).put("term_1_grade", row.get("term_1_grade"))
						.put("term_2_grade", row.get("term_2_grade")).put("final_grade", row.get("final_grade"))
						.put("date", declared.get("date")).put("flag", "Y").put("message", declared.get("message"))
						.put("message1", declared.get("message1")));
			}
		}
		return new JSONObject().put("marks", marks).toString();
	}

	/** The monthly plan files of the class in the year and term. */
	static String plans(SchoolServer.Request r) throws Exception {
		List<Map<String, String>> rows = db().where("plans", "STANDARD_ID", r.get("standard_id"), "SECTION_ID", r.get("section_id"),
				"CURRENT_YEAR", r.get("current_year"), "CURRENT_MP", r.get("CURRENT_MP"));
		JSONArray plans = Db.json(rows, "SUBJECT", "FILE_NAME", "MONTH");
		for (int i = 0; i < plans.length(); i++) {
			plans.getJSONObject(i).put("STD", r.get("standard_id"));
		}
		return new JSONObject().put("monthly_plan", plans).toString();
	}

	/** The principal's message in the medium asked for. */
	static String principal(SchoolServer.Request r) throws Exception {
		return new JSONObject().put("CIRCULAR_DATE1",
				Db.json(db().where("principal", "MEDIUM", r.get("medium")), "CIRCULAR_DATE")).toString();
	}
}
