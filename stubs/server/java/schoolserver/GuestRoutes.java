/*
 * Part of the stand-in for the school's web server: the guest's pages: school and trust information pages, galleries, admission requests and feedback.
 */
package schoolserver;

import java.util.Map;

public class GuestRoutes {

	static void register(Map<String, SchoolServer.Route> routes) {
	}
}
