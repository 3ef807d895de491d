/*
 * Part of the stand-in for the school's web server: homework, assignments, circulars, remarks, exams, results, monthly plans and the principal's desk.
 */
package schoolserver;

import java.util.Map;

public class AcademicRoutes {

	static void register(Map<String, SchoolServer.Route> routes) {
	}
}
