/*
 * Part of the stand-in for the school's web server: notifications and their read marks, leave applications, fees and the payment confirmation.
 */
package schoolserver;

import java.util.Map;

public class MessageRoutes {

	static void register(Map<String, SchoolServer.Route> routes) {
	}
}
