/*
 * Part of the stand-in for the school's web server: the guest's pages: school and trust information pages, galleries, admission requests and feedback.
 */
package schoolserver;

import org.json.JSONObject;

import java.util.Map;

public class GuestRoutes {
	static final String[] PAGES = {"apps_school_aboutus.php", "apps_admission_information.php", "app_school_facilities.php",
			"apps_acedemic_activities.php", "apps_achivements.php", "apps_rulesregulation.php", "app_school_timing.php",
			"apps_contactus.php", "apps_trust_aboutus.php", "apps_trust_vision.php", "apps_trust_socialresponsiblites.php",
			"apps_trust_alerts.php"};

	static void register(Map<String, SchoolServer.Route> routes) {
		for (String page : PAGES) {
			routes.put(page, GuestRoutes::page);
		}
		routes.put("apps_photogallery.php", r -> gallery("school"));
		routes.put("apps_trust_photogallery.php", r -> gallery("trust"));
		routes.put("apps_videogallery.php", r -> new JSONObject().put("VIDEO", Db.json(db().where("videos"), "TITLE", "IMAGE_PATH")).toString());
		routes.put("app_admission_request.php", r -> LoginRoutes.store("admissions", r, "syear", "school_id", "student_name",
				"sms_no", "email", "admission_standard", "medium", "remarks", "imei_no"));
		routes.put("app_feedback.php", r -> LoginRoutes.store("feedback", r, "name", "mobile", "email", "message"));
	}

	static Db db() {
		return SchoolServer.db;
	}

	/** {"CIRCULAR_DATE1":[{"CIRCULAR_DATE":html},...]}: the HTML parts of the page the request names. */
	static String page(SchoolServer.Request r) throws Exception {
		return new JSONObject().put("CIRCULAR_DATE1", Db.json(db().where("pages", "endpoint", r.name), "CIRCULAR_DATE")).toString();
	}

	/** {"CIRCULAR_DATE1":[{"TITLE":..,"IMAGE_PATH":..},...]}: the photos of the school's or the trust's gallery. */
	static String gallery(String gallery) throws Exception {
		return new JSONObject().put("CIRCULAR_DATE1", Db.json(db().where("gallery", "gallery", gallery), "TITLE", "IMAGE_PATH")).toString();
	}
}
