/*
 * Part of the stand-in for the school's web server: notifications and their read marks, leave applications, fees and the payment confirmation.
 */
package schoolserver;

import org.json.JSONArray;
import org.json.JSONObject;

import java.text.SimpleDateFormat;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class MessageRoutes {
	static final String[] LEAVE = {"user_id", "current_year", "from", "to", "leave_type", "leave_desc", "image_name",
			"standard_id", "section_id", "grade_id", "school_id", "current_mp"};

	static void register(Map<String, SchoolServer.Route> routes) {
		routes.put("app_notification_hub.php", MessageRoutes::hub);
		routes.put("app_notification_read.php", MessageRoutes::read);
		routes.put("app_leave_image.php", MessageRoutes::leaveImage);
		routes.put("app_leave.php", MessageRoutes::leave);
		routes.put("app_student_fees.php", MessageRoutes::fees);
		routes.put("extservice.asmx", MessageRoutes::payComplete);
	}

	static Db db() {
		return SchoolServer.db;
	}

	/** The messages to the mobile and those to everyone, each with Status "1" once it has been read. */
	static String hub(SchoolServer.Request r) throws Exception {
		JSONArray hub = new JSONArray();
		for (Map<String, String> n : db().where("notifications")) {
			if (n.get("MOBILE").isEmpty() || n.get("MOBILE").equals(r.get("sms_mobile"))) {
				hub.put(new JSONObject().put("ID", n.get("ID"))
						.put("Status", db().first("notification_reads", "ID", n.get("ID")) == null ? "0" : "1")
						.put("NOTIFICATION_TYPE", n.get("NOTIFICATION_TYPE"))
						.put("notification_date", n.get("notification_date"))
						.put("NOTIFICATION_DESCRIPTION", n.get("NOTIFICATION_DESCRIPTION"))
						.put("STUDENT_ID", n.get("STUDENT_ID")));
			}
		}
		return new JSONObject().put("notification_hub", hub).toString();
	}

	/** Marks the notification read: {"resp":[{"message":"success"}]}, or "fail" for an unknown id. */
	static String read(SchoolServer.Request r) throws Exception {
		String message = "fail";
		if (db().first("notifications", "ID", r.get("id")) != null) {
			if (db().first("notification_reads", "ID", r.get("id")) == null) {
				db().add("notification_reads", new LinkedHashMap<>(Map.of("ID", r.get("id"))));
			}
			message = "success";
		}
		return new JSONObject().put("resp", new JSONArray().put(new JSONObject().put("message", message))).toString();
	}

	/** Keeps the uploaded picture (multipart field "uploadedfile") under its file name without the folders. */
	static String leaveImage(SchoolServer.Request r) throws Exception {
		String path = r.get("uploadedfile");
		byte[] file = r.files.get(path);
		if (file == null) {
			return "No file";
		}
		Map<String, String> row = new LinkedHashMap<>();
		row.put("image_name", path.substring(path.lastIndexOf('/') + 1));
		row.put("bytes", String.valueOf(file.length));
		db().add("leave_images", row);
		return "File uploaded";
	}

	/**
	 * Stores the leave application of a known student: {"message":"success"}; a leave of the student that
	 * overlaps the dates is refused with the message the app knows.
	 */
	static String leave(SchoolServer.Request r) throws Exception {
		if (db().first("students", "USER_ID", r.get("user_id")) == null) {
			return Db.object("message", "Unknown student");
		}
		SimpleDateFormat day = new SimpleDateFormat("dd-MM-yyyy");
		day.setLenient(false);
		long from = day.parse(r.get("from")).getTime();
		long to = day.parse(r.get("to")).getTime();
		if (to < from) {
			return Db.object("message", "From date is after To date");
		}
		for (Map<String, String> leave : db().where("leaves", "user_id", r.get("user_id"))) {
			if (day.parse(leave.get("from")).getTime() <= to && from <= day.parse(leave.get("to")).getTime()) {
				return Db.object("message", "Student Entry Already Exist");
			}
		}
		Map<String, String> row = new LinkedHashMap<>();
		for (String field : LEAVE) {
			row.put(field, r.get(field));
		}
		db().add("leaves", row);
		return Db.object("message", "success");
	}

	/** The student's fees of the year, with the institute's publishing flag and payment page. */
	static String fees(SchoolServer.Request r) throws Exception {
		Map<String, String> settings = db().first("fee_settings", "INSTITUTE_ID", r.get("institute_id"));
		JSONArray submenu = new JSONArray();
		for (Map<String, String> fee : db().where("fees", "USER_ID", r.get("user_id"), "CURRENT_YEAR", r.get("current_year"))) {
			JSONObject o = new JSONObject().put("STATUS", fee.get("STATUS")).put("DATE", fee.get("DATE"))
					.put("TERM", fee.get("TERM")).put("AMOUNT", fee.get("AMOUNT"));
			if (!fee.get("STATUS").equals("UNPAID")) {
				o.put("RECIEPT_ID", fee.get("RECIEPT_ID"));
			}
			if (settings != null) {
				o.put("FLAG", settings.get("FLAG")).put("PAYMENT_LINK", settings.get("PAYMENT_LINK") + "?user_id=" + r.get("user_id"));
			}
			submenu.put(o);
		}
		return new JSONObject().put("submenu", submenu).toString();
	}

	/**
	 * The payment service's SOAP call OnlinePayComplete: with the API user's password and a completed
	 * payment it records the payment and answers returnMessage "Success" with its transaction id.
	 */
	static String payComplete(SchoolServer.Request r) throws Exception {
		String code = "1";
		String message = "Invalid API user";
		String id = "0";
		Map<String, String> api = db().first("payment_api", "systemId", tag(r.body, "systemId"));
		if (api != null && api.get("password").equals(tag(r.body, "password"))) {
			if (!tag(r.body, "Status").equals("true") || tag(r.body, "payReqID").isEmpty()) {
				code = "2";
				message = "Payment not completed";
			} else {
				id = String.valueOf(db().where("payments").size() + 1);
				Map<String, String> row = new LinkedHashMap<>();
				row.put("transactionId", id);
				row.put("payReqID", tag(r.body, "payReqID"));
				row.put("bankTransId", tag(r.body, "bankTransId"));
				row.put("Status", "true");
				db().add("payments", row);
				code = "0";
				message = "Success";
			}
		}
		return "<?xml version=\"1.0\" encoding=\"utf-8\"?><soap:Envelope xmlns:soap=\"http://schemas.xmlsoap.org/soap/envelope/\">"
				+ "<soap:Body><OnlinePayCompleteResponse xmlns=\"h8SSRMSExtService\"><OnlinePayCompleteResult>"
				+ "<transactionId>" + id + "</transactionId><returnCode>" + code + "</returnCode>"
				+ "<returnMessage>" + message + "</returnMessage><extTransactionId>" + tag(r.body, "extTransactionId")
				+ "</extTransactionId></OnlinePayCompleteResult></OnlinePayCompleteResponse></soap:Body></soap:Envelope>";
	}

	/** The trimmed text of the first element of that name in the XML, "" when there is none. */
	static String tag(String xml, String name) {
		Matcher m = Pattern.compile("<" + name + ">([^<]*)</" + name + ">").matcher(xml);
		return m.find() ? m.group(1).trim() : "";
	}
}
