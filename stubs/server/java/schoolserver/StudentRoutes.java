/*
 * Part of the stand-in for the school's web server: the student's dashboard sections: profile, attendance, calendar, holidays, timetable and teachers.
 */
package schoolserver;

import java.util.Map;

public class StudentRoutes {

	static void register(Map<String, SchoolServer.Route> routes) {
	}
}
