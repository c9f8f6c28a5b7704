/*
 * Stand-in for the hospital's web service, which cannot be reached here. Written from the app's own
 * calls: one HTTP server on 127.0.0.1:80 answers every host the app names (stubs/hosts points them
 * here) by path alone. It keeps its data in memory for the run, answers each call from that data and
 * the call's parameters, and the calls that write change what later calls read.
 */
package stub;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.BindException;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import javax.imageio.ImageIO;

import org.json.JSONArray;
import org.json.JSONObject;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

public final class HospitalServer {
	private static final DateTimeFormatter DATE = DateTimeFormatter.ofPattern("d/M/uuuu");
	private static final int[] COLOURS = { 0xC62828, 0x1565C0, 0x2E7D32, 0xF9A825, 0x6A1B9A, 0x00838F };

	private final List<Map<String, String>> departments = new ArrayList<>(), profiles = new ArrayList<>(),
			doctors = new ArrayList<>(), timings = new ArrayList<>(), bookings = new ArrayList<>(),
			users = new ArrayList<>(), devices = new ArrayList<>(), news = new ArrayList<>(),
			milestones = new ArrayList<>(), careers = new ArrayList<>(), adminTeam = new ArrayList<>(),
			tips = new ArrayList<>(), appeals = new ArrayList<>(), adverts = new ArrayList<>(),
			galleryCategories = new ArrayList<>(), galleryImages = new ArrayList<>(),
			feedbackCategories = new ArrayList<>(), feedback = new ArrayList<>(), patients = new ArrayList<>(),
			bills = new ArrayList<>(), bloodGroups = new ArrayList<>(), accounts = new ArrayList<>(),
			members = new ArrayList<>();
	private int nextId = 1000;

	/** Starts the server once per JVM; a second call, from another Robolectric sandbox, does nothing. */
	public static synchronized void start() throws IOException {
		if (System.getProperty("stub.hospital.started") != null) return;
		System.setProperty("stub.hospital.started", "true");
		HttpServer http;
		try {
			http = HttpServer.create(new InetSocketAddress("127.0.0.1", 80), 0);
		} catch (BindException alreadyServing) {
			return;
		}
		final HospitalServer server = new HospitalServer();
		http.createContext("/", exchange -> server.handle(exchange));
		http.start();
	}

	private HospitalServer() {
		seed();
	}

	private synchronized void handle(HttpExchange exchange) throws IOException {
		// A test may make every call fail: "drop" ends it unanswered, a number answers with that status.
		String failure = System.getProperty("stub.hospital.failure");
		if ("drop".equals(failure)) {
			exchange.close();
			return;
		} else if (failure != null) {
			exchange.sendResponseHeaders(Integer.parseInt(failure), -1);
			exchange.close();
			return;
		}
		String path = exchange.getRequestURI().getPath();
		Map<String, String> q = query(exchange.getRequestURI().getRawQuery());
		byte[] body;
		String type = "text/plain; charset=utf-8";
		int status = 200;
		if (path.startsWith("/Photos/") && path.endsWith(".png")) {
			body = photo(Integer.parseInt(path.substring(8, path.length() - 4)));
			type = "image/png";
		} else {
			String answer = answer(path, q);
			if (answer == null) {
				status = 404;
				answer = "Not found";
			}
			body = answer.getBytes(StandardCharsets.UTF_8);
		}
		exchange.getResponseHeaders().set("Content-Type", type);
		exchange.sendResponseHeaders(status, body.length);
		try (OutputStream out = exchange.getResponseBody()) {
			out.write(body);
		}
	}

	/** Parameters may be separated by "&" or "&&"; empty pieces are skipped and values decoded. */
	static Map<String, String> query(String raw) {
		Map<String, String> q = new HashMap<>();
		if (raw == null) return q;
		for (String piece : raw.split("&")) {
			if (piece.isEmpty()) continue;
			int eq = piece.indexOf('=');
			String key = eq < 0 ? piece : piece.substring(0, eq);
			String value = eq < 0 ? "" : piece.substring(eq + 1);
			q.put(URLDecoder.decode(key, StandardCharsets.UTF_8), URLDecoder.decode(value, StandardCharsets.UTF_8).trim());
		}
		return q;
	}

	private String answer(String path, Map<String, String> q) {
		switch (path) {
		case "/HospitalDept/UpdateDepartment": return list("Department", departments, "ID", "CODE", "NAME");
		case "/DeptProfile/UpdateDepartmentProfile": return list("DepartmentProfile", where(profiles, "DEPTID", q.get("deptid")), "ID", "TTILE", "PROFILE");
		case "/Doctor/UpdateDoctors": return list("Doctors", where(doctors, "DEPTID", q.get("deptid")), "ID", "DEPT", "NAME", "PHOTO", "QUALIFICATION", "SPECIALIZE", "REGNO");
		case "/Doctor/UpdatedrTimings": return list("DoctorTimings", where(timings, "DRID", q.get("drid")), "ID", "DAY", "TOKENS", "OPSTARTTIME", "OPENDTIME");
		case "/Doctor/CheckDrAvailability": return availability(q.get("drid"), q.get("BookDate"));
		case "/MobLinks/updateBookingHistory": return book(q);
		case "/MobLinks/getAllDoctors": return list("DoctorBooking", where(bookings, "MU_id", q.get("MU_id")), "DO_id", "DO_name", "AP_Date", "Token_id", "Patient_id");
		case "/MobileUser/LoginMobileUser": return login(q.get("mobilenumber"), q.get("password"));
		case "/MobileUser/RegisterMobileUser": return registerUser(q);
		case "/MobileUser/UpdateMobileUser": return updateUser(q);
		case "/MobileUser/Forgot": return find(users, "MOBILENO", q.get("mobilenumber")) != null
				? "Your login details are sent to the mobile number" : "The mobile number is not registered";
		case "/GCM/RegisterDevice": return registerDevice(q.get("regId"), q.get("imei"));
		case "/LatestNews/UpdateLatestNews": return list("LatestNews", news, "ID", "NEWS");
		case "/MileStones/updateMileStones": return list("MileStones", milestones, "ID", "TEXT");
		case "/Career/UpdateCareers": return list("Carrers", careers, "ID", "TITLE", "DESC");
		case "/AdminTeam/UpdateAdminTeam": return list("AdminTeams", adminTeam, "ID", "NAME", "POST");
		case "/HealthTips/UpdateHealthTips": return list("HealthTips", tips, "ID", "TIP");
		case "/SupportPatient/updatesupportpatient": return list("SupportPatient", appeals, "ID", "TITLE", "NAME", "PHOTO", "MESSAGE", "AGE", "LOCATION", "POSTEDDATE");
		case "/Advertisement/updateAdvertisement": return list("Advertisement", adverts, "ID", "TITLE", "PHOTO");
		case "/Gallery/ListAllCategory": return list("Category", galleryCategories, "ID", "NAME");
		case "/Gallery/Getgalleryimages": return list("Gallery", where(galleryImages, "CATEGORY", q.get("category")), "ID", "PHOTO");
		case "/Feedback/ListAllCategory": return list("Category", feedbackCategories, "ID", "NAME");
		case "/Feedback/AddFeedback": return addFeedback(q);
		case "/Patients/PatientSearch": return list("PatientsList", searchPatients(q), "ID", "NAME", "AGE", "HOUSE");
		case "/Patients/PatientSearchId": return list("PatientsListId", where(patients, "ID", q.get("patientid")), PATIENT);
		case "/Patients/PatientDetails": return list("Patient", where(patients, "ID", q.get("patientid")), PATIENT);
		case "/Results/CheckResult": return checkResult(q);
		case "/BloodBank/ListAllBloodGroups": return list("BloodGroup", bloodGroups, "ID", "NAME");
		case "/BloodBank/AddBloodDonars": return addDonor(q);
		case "/BloodBank/AddMembers": return addMember(find(accounts, "ID", q.get("id")), q);
		case "/BloodBank/GetMemebersList": return memberList(q.get("Mobile"));
		case "/BloodBank/MemberDetails": return memberDetails(q.get("PersonID"));
		case "/BloodBank/UpdateMemberDetails": return updateMember(q);
		case "/BloodBank/UpdateDonateStatus": return donated(find(members, "ID", q.get("PersonId")), q.get("donatedate"));
		case "/BloodBank/DeleteMember": return deleteMember(q.get("PersonID"));
		case "/BloodBank/GetDonarsList": return donors(q.get("Bloodgroup"));
		default: return null;
		}
	}

	private static final String[] PATIENT = { "ID", "NAME", "AGE", "HOUSE", "ADDRESS", "CITY", "MEDICALRECORD", "IPNO", "BED", "BUILDING", "WARD", "ADMITDATE" };

	// ---- doctors and appointments

	private String availability(String drid, String bookDate) {
		LocalDate date = date(bookDate);
		Map<String, String> day = null;
		for (Map<String, String> t : where(timings, "DRID", drid))
			if (date != null && t.get("DAY").equalsIgnoreCase(date.getDayOfWeek().name())) day = t;
		if (day == null) return "Not Available for this Date.";
		// Half of the day's tokens are kept for patients who come without booking; the others
		// can be booked, and each booking already made for that doctor and date takes one.
		int total = Integer.parseInt(day.get("TOKENS")), nonBooking = total / 2, booked = 0;
		for (Map<String, String> b : where(bookings, "DO_id", drid))
			if (date.equals(date(b.get("AP_Date")))) booked++;
		return list("Availability", List.of(entry("AVAILABLEDATE", date.format(DateTimeFormatter.ofPattern("dd/MM/uuuu")),
				"DIRECTTOKEN", String.valueOf(total - nonBooking - booked), "INDIRECTTOKEN", String.valueOf(booked),
				"NONBOOKINGTOKEN", String.valueOf(nonBooking), "OPSTARTTIME", day.get("OPSTARTTIME"),
				"OPENDTIME", day.get("OPENDTIME"))), "AVAILABLEDATE", "DIRECTTOKEN", "INDIRECTTOKEN", "NONBOOKINGTOKEN", "OPSTARTTIME", "OPENDTIME");
	}

	private String book(Map<String, String> q) {
		Map<String, String> doctor = find(doctors, "ID", q.get("DO_id"));
		LocalDate date = date(q.get("ap_date"));
		if (find(users, "PROFILEID", q.get("MU_id")) == null || doctor == null || date == null || empty(q.get("bh_patientid"))) return "0";
		for (Map<String, String> b : where(bookings, "MU_id", q.get("MU_id")))
			if (b.get("DO_id").equals(doctor.get("ID")) && date.equals(date(b.get("AP_Date")))) return "Booking is already done for Today !";
		bookings.add(entry("MU_id", q.get("MU_id"), "DO_id", doctor.get("ID"), "DO_name", doctor.get("NAME"),
				"AP_Date", q.get("ap_date"), "Token_id", "0", "Patient_id", q.get("bh_patientid")));
		return "1";
	}

	// ---- mobile users and devices

	private String login(String mobile, String password) {
		List<Map<String, String>> found = new ArrayList<>();
		Map<String, String> user = find(users, "MOBILENO", mobile);
		if (user != null && user.get("PASSWORD").equals(password)) found.add(user);
		return list("LOGIN", found, "PROFILEID", "USERNAME", "SKEY", "MAILID", "MOBILENO", "MUPATIENTID");
	}

	private String registerUser(Map<String, String> q) {
		if (empty(q.get("username")) || empty(q.get("email")) || empty(q.get("mobilenumber")) || empty(q.get("password"))) return "0";
		if (find(users, "MOBILENO", q.get("mobilenumber")) != null) return "DuplicateEntry";
		users.add(entry("PROFILEID", id(), "USERNAME", q.get("username"), "SKEY", UUID.randomUUID().toString(),
				"MAILID", q.get("email"), "MOBILENO", q.get("mobilenumber"), "PASSWORD", q.get("password"),
				"MUPATIENTID", q.getOrDefault("patientid", "")));
		return "1";
	}

	private String updateUser(Map<String, String> q) {
		Map<String, String> user = find(users, "PROFILEID", q.get("id"));
		if (user == null || !user.get("SKEY").equals(q.get("skey"))) return "0";
		String[][] fields = { { "username", "USERNAME" }, { "email", "MAILID" }, { "password", "PASSWORD" }, { "patientid", "MUPATIENTID" } };
		for (String[] f : fields)
			if (q.containsKey(f[0])) user.put(f[1], q.get(f[0]));
		return "1";
	}

	private String registerDevice(String regId, String imei) {
		if (empty(regId)) return "0";
		devices.add(entry("REGID", regId, "IMEI", imei == null ? "" : imei));
		return "1";
	}

	// ---- feedback, patients and results

	private String addFeedback(Map<String, String> q) {
		for (String key : new String[] { "category", "name", "email", "mobile", "remarks" })
			if (empty(q.get(key))) return "False";
		if (find(feedbackCategories, "ID", q.get("category")) == null) return "False";
		feedback.add(entry("CATEGORY", q.get("category"), "NAME", q.get("name"), "EMAIL", q.get("email"),
				"MOBILE", q.get("mobile"), "REMARKS", q.get("remarks")));
		return "True";
	}

	private List<Map<String, String>> searchPatients(Map<String, String> q) {
		List<Map<String, String>> found = new ArrayList<>();
		for (Map<String, String> p : patients) {
			int age = Integer.parseInt(p.get("AGE"));
			if (!empty(q.get("name")) && !p.get("NAME").toLowerCase().contains(q.get("name").toLowerCase())) continue;
			if (!empty(q.get("house")) && !p.get("HOUSE").toLowerCase().contains(q.get("house").toLowerCase())) continue;
			if (!empty(q.get("fromage")) && age < Integer.parseInt(q.get("fromage"))) continue;
			if (!empty(q.get("toage")) && age > Integer.parseInt(q.get("toage"))) continue;
			if (!empty(q.get("gender")) && !p.get("GENDER").equals(q.get("gender"))) continue;
			if (!empty(q.get("mobile")) && !p.get("MOBILE").equals(q.get("mobile"))) continue;
			String dept = q.get("department");
			if (!empty(dept) && !dept.equals("0") && !p.get("DEPT").equals(dept)) continue;
			found.add(p);
		}
		return found;
	}

	private String checkResult(Map<String, String> q) {
		LocalDate date = date(q.get("billdate"));
		for (Map<String, String> bill : where(bills, "TYPE", q.get("type")))
			if (bill.get("BILLNO").equalsIgnoreCase(String.valueOf(q.get("billno"))) && date != null && date.equals(date(bill.get("BILLDATE"))))
				return bill.get("READY").equals("1") ? "Result is ready" : "Result is not ready yet";
		return "No bill found for this number and date";
	}

	// ---- blood bank: an account, named by its mobile number, holds one or more members

	private String addDonor(Map<String, String> q) {
		if (empty(q.get("Person")) || empty(q.get("Mobile")) || empty(q.get("Age"))) return "False";
		if (find(accounts, "MOBILE", q.get("Mobile")) != null) return "DuplicateEntry";
		Map<String, String> account = entry("ID", id(), "MOBILE", q.get("Mobile"));
		contact(account, q);
		accounts.add(account);
		addMember(account, q);
		return account.get("ID");
	}

	private String addMember(Map<String, String> account, Map<String, String> q) {
		if (account == null) return "";
		Map<String, String> member = entry("ID", id(), "ACCOUNT", account.get("ID"), "DONATED", "");
		person(member, q);
		members.add(member);
		return member.get("ID");
	}

	private static void contact(Map<String, String> account, Map<String, String> q) {
		for (String key : new String[] { "Landline", "Address", "Location", "Pincode", "Email" })
			account.put(key.toUpperCase(), q.getOrDefault(key, ""));
	}

	private static void person(Map<String, String> member, Map<String, String> q) {
		member.put("PERSON", q.getOrDefault("Person", ""));
		member.put("AGE", q.getOrDefault("Age", ""));
		member.put("GENDER", q.getOrDefault("Gender", ""));
		member.put("BLOOD", q.getOrDefault("Bloodgroup", ""));
	}

	private String memberList(String mobile) {
		Map<String, String> account = find(accounts, "MOBILE", mobile);
		return account == null ? "0" : list("MemberList", where(members, "ACCOUNT", account.get("ID")), "ID", "PERSON");
	}

	/** A member with its account's contact fields. */
	private Map<String, String> withAccount(Map<String, String> member) {
		Map<String, String> full = new LinkedHashMap<>(find(accounts, "ID", member.get("ACCOUNT")));
		full.putAll(member);
		return full;
	}

	private String memberDetails(String personId) {
		List<Map<String, String>> found = new ArrayList<>();
		for (Map<String, String> m : where(members, "ID", personId)) found.add(withAccount(m));
		return list("MemberDetails ", found, "ID", "BLOOD", "GENDER", "PERSON", "AGE", "MOBILE", "LANDLINE", "ADDRESS", "LOCATION", "PINCODE", "EMAIL");
	}

	private String updateMember(Map<String, String> q) {
		Map<String, String> member = find(members, "ID", q.get("PersonID"));
		if (member == null) return "False";
		person(member, q);
		contact(find(accounts, "ID", member.get("ACCOUNT")), q);
		return "True";
	}

	private String donated(Map<String, String> member, String donateDate) {
		LocalDate date = date(donateDate);
		if (member == null || date == null) return "False";
		member.put("DONATED", date.format(DATE));
		return "True";
	}

	private String deleteMember(String personId) {
		Map<String, String> member = find(members, "ID", personId);
		if (member == null) return "False";
		members.remove(member);
		if (where(members, "ACCOUNT", member.get("ACCOUNT")).isEmpty()) accounts.remove(find(accounts, "ID", member.get("ACCOUNT")));
		return "True";
	}

	/** Members of the group who have not given blood within the last 90 days. */
	private String donors(String group) {
		List<Map<String, String>> found = new ArrayList<>();
		LocalDate limit = LocalDate.now().minusDays(90);
		for (Map<String, String> m : where(members, "BLOOD", group)) {
			LocalDate last = date(m.get("DONATED"));
			if (last == null || last.isBefore(limit)) found.add(withAccount(m));
		}
		return list("Donars", found, "PERSON", "AGE", "MOBILE", "LANDLINE", "ADDRESS", "LOCATION", "PINCODE");
	}

	// ---- helpers

	private static String list(String key, List<Map<String, String>> entries, String... fields) {
		JSONArray array = new JSONArray();
		for (Map<String, String> e : entries) {
			Map<String, String> out = new LinkedHashMap<>();
			for (String f : fields) out.put(f, e.getOrDefault(f, ""));
			array.put(new JSONObject(out));
		}
		try {
			return new JSONObject().put(key, array).toString();
		} catch (Exception e) {
			throw new IllegalStateException(e);
		}
	}

	private static List<Map<String, String>> where(List<Map<String, String>> entries, String field, String value) {
		List<Map<String, String>> found = new ArrayList<>();
		for (Map<String, String> e : entries)
			if (e.get(field) != null && e.get(field).equals(value)) found.add(e);
		return found;
	}

	private static Map<String, String> find(List<Map<String, String>> entries, String field, String value) {
		Iterator<Map<String, String>> it = where(entries, field, value).iterator();
		return it.hasNext() ? it.next() : null;
	}

	private static Map<String, String> entry(String... keyValues) {
		Map<String, String> e = new LinkedHashMap<>();
		for (int i = 0; i < keyValues.length; i += 2) e.put(keyValues[i], keyValues[i + 1]);
		return e;
	}

	private static LocalDate date(String text) {
		try {
			return LocalDate.parse(text.trim(), DATE);
		} catch (Exception e) {
			return null;
		}
	}

	private static boolean empty(String s) {
		return s == null || s.isEmpty();
	}

	private String id() {
		return String.valueOf(++nextId);
	}

	/** Photo n: a solid square of 20 + n pixels, so that each photo can be told apart. */
	private static byte[] photo(int n) throws IOException {
		BufferedImage image = new BufferedImage(20 + n, 20 + n, BufferedImage.TYPE_INT_RGB);
		java.awt.Graphics2D g = image.createGraphics();
		g.setColor(new Color(COLOURS[n % COLOURS.length]));
		g.fillRect(0, 0, 20 + n, 20 + n);
		g.dispose();
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		ImageIO.write(image, "png", out);
		return out.toByteArray();
	}

	private static String photoUrl(int n) {
		return "http://gallery-service.example/Photos/" + n + ".png";
	}

	private void seed() {
		String[][] depts = { { "1", "CARD", "Cardiology", "Heart care for all ages, from check-ups to surgery." },
				{ "2", "ORTH", "Orthopaedics", "Bones, joints and sports injuries." },
				{ "3", "PAED", "Paediatrics", "Care for newborns, children and teenagers." } };
		for (String[] d : depts) {
			departments.add(entry("ID", d[0], "CODE", d[1], "NAME", d[2]));
			profiles.add(entry("ID", "P" + d[0], "DEPTID", d[0], "TTILE", "Department of " + d[2], "PROFILE", d[3]));
		}
		String[][] docs = { { "101", "1", "Dr. Anna Joseph", "MBBS, MD, DM", "Interventional cardiology", "TCMC 10101", "MONDAY WEDNESDAY FRIDAY" },
				{ "102", "1", "Dr. Paul Varghese", "MBBS, MD", "Heart failure", "TCMC 10102", "TUESDAY THURSDAY" },
				{ "201", "2", "Dr. Meera Nair", "MBBS, MS Ortho", "Joint replacement", "TCMC 20101", "MONDAY TUESDAY SATURDAY" },
				{ "301", "3", "Dr. Thomas Mathew", "MBBS, MD Paediatrics", "Newborn care", "TCMC 30101", "WEDNESDAY SATURDAY" } };
		int photo = 1;
		for (String[] d : docs) {
			doctors.add(entry("ID", d[0], "DEPTID", d[1], "DEPT", find(departments, "ID", d[1]).get("NAME"), "NAME", d[2],
					"PHOTO", photoUrl(photo++), "QUALIFICATION", d[3], "SPECIALIZE", d[4], "REGNO", d[5]));
			for (String day : d[6].split(" "))
				timings.add(entry("ID", id(), "DRID", d[0], "DAY", day.charAt(0) + day.substring(1).toLowerCase(),
						"TOKENS", "20", "OPSTARTTIME", "09:00 AM", "OPENDTIME", "01:00 PM"));
		}
		users.add(entry("PROFILEID", "1", "USERNAME", "Rahul Menon", "SKEY", "k3y-1", "MAILID", "rahul@example.com",
				"MOBILENO", "9876543210", "PASSWORD", "secret1", "MUPATIENTID", "JH1001"));
		bookings.add(entry("MU_id", "1", "DO_id", "102", "DO_name", "Dr. Paul Varghese", "AP_Date", "01/12/2026", "Token_id", "7", "Patient_id", "JH1001"));
		bookings.add(entry("MU_id", "1", "DO_id", "201", "DO_name", "Dr. Meera Nair", "AP_Date", "05/12/2026", "Token_id", "0", "Patient_id", "JH1003"));
		String[] newsItems = { "New cardiac care unit opens this month.", "Free eye camp on Sunday.", "Blood donation drive next week." };
		for (int i = 0; i < newsItems.length; i++) news.add(entry("ID", "" + (i + 1), "NEWS", newsItems[i]));
		String[] stones = { "1951: The hospital opens with 20 beds.", "1978: The nursing college is founded.", "2003: The medical college admits its first students." };
		for (int i = 0; i < stones.length; i++) milestones.add(entry("ID", "" + (i + 1), "TEXT", stones[i]));
		String[][] jobs = { { "Staff Nurse", "BSc Nursing with two years of experience." }, { "Lab Technician", "DMLT, day and night shifts." },
				{ "Pharmacist", "BPharm, registered with the council." } };
		for (int i = 0; i < jobs.length; i++) careers.add(entry("ID", "" + (i + 1), "TITLE", jobs[i][0], "DESC", jobs[i][1]));
		String[][] team = { { "Fr. George Kurian", "Director" }, { "Dr. Susan Thomas", "Medical Superintendent" }, { "Mr. John Paul", "Administrator" } };
		for (int i = 0; i < team.length; i++) adminTeam.add(entry("ID", "" + (i + 1), "NAME", team[i][0], "POST", team[i][1]));
		String[] tipTexts = { "Drink enough water through the day.", "Walk for thirty minutes daily.", "Wash your hands before meals." };
		for (int i = 0; i < tipTexts.length; i++) tips.add(entry("ID", "" + (i + 1), "TIP", tipTexts[i]));
		appeals.add(entry("ID", "1", "TITLE", "Help Anu walk again", "NAME", "Anu Jose", "PHOTO", photoUrl(11),
				"MESSAGE", "Anu needs a hip surgery her family cannot afford.", "AGE", "12", "LOCATION", "Kunnamkulam", "POSTEDDATE", "01/12/2026"));
		appeals.add(entry("ID", "2", "TITLE", "Dialysis for Ravi", "NAME", "Ravi Kumar", "PHOTO", photoUrl(12),
				"MESSAGE", "Ravi needs dialysis three times a week.", "AGE", "45", "LOCATION", "Chavakkad", "POSTEDDATE", "05/12/2026"));
		String[] adTitles = { "Master health check-up", "Dental clinic", "Physiotherapy" };
		for (int i = 0; i < adTitles.length; i++) adverts.add(entry("ID", "" + (i + 1), "TITLE", adTitles[i], "PHOTO", photoUrl(21 + i)));
		galleryCategories.add(entry("ID", "1", "NAME", "Campus"));
		galleryCategories.add(entry("ID", "2", "NAME", "Events"));
		int[][] images = { { 1, 31 }, { 1, 32 }, { 1, 33 }, { 2, 34 } };
		for (int[] im : images) galleryImages.add(entry("ID", id(), "CATEGORY", "" + im[0], "PHOTO", photoUrl(im[1])));
		String[] fbCats = { "Doctors", "Nursing", "Facilities" };
		for (int i = 0; i < fbCats.length; i++) feedbackCategories.add(entry("ID", "" + (i + 1), "NAME", fbCats[i]));
		patients.add(entry("ID", "JH1001", "NAME", "Rahul Menon", "AGE", "34", "HOUSE", "Puthenveedu", "ADDRESS", "MG Road",
				"CITY", "Thrissur", "MEDICALRECORD", "MR5501", "IPNO", "IP7701", "BED", "12", "BUILDING", "Main Block",
				"WARD", "Ward 3", "ADMITDATE", "01/12/2026", "GENDER", "1", "MOBILE", "9876543210", "DEPT", "1"));
		patients.add(entry("ID", "JH1002", "NAME", "Mary Thomas", "AGE", "61", "HOUSE", "Kallarakkal", "ADDRESS", "Church Road",
				"CITY", "Irinjalakuda", "MEDICALRECORD", "MR5502", "IPNO", "IP7702", "BED", "4", "BUILDING", "East Wing",
				"WARD", "Ward 1", "ADMITDATE", "03/12/2026", "GENDER", "2", "MOBILE", "9847000002", "DEPT", "2"));
		patients.add(entry("ID", "JH1003", "NAME", "Maria Rahul", "AGE", "8", "HOUSE", "Puthenveedu", "ADDRESS", "MG Road",
				"CITY", "Thrissur", "MEDICALRECORD", "MR5503", "IPNO", "IP7703", "BED", "21", "BUILDING", "Children's Block",
				"WARD", "Ward 5", "ADMITDATE", "07/12/2026", "GENDER", "2", "MOBILE", "9876543210", "DEPT", "3"));
		bills.add(entry("TYPE", "1", "BILLNO", "L100", "BILLDATE", "10/12/2026", "READY", "1"));
		bills.add(entry("TYPE", "1", "BILLNO", "L101", "BILLDATE", "11/12/2026", "READY", "0"));
		bills.add(entry("TYPE", "2", "BILLNO", "S200", "BILLDATE", "10/12/2026", "READY", "1"));
		String[][] groups = { { "1", "A+" }, { "8", "A-" }, { "9", "B+" }, { "10", "B-" }, { "11", "AB+" }, { "12", "O+" }, { "13", "O-" } };
		for (String[] g : groups) bloodGroups.add(entry("ID", g[0], "NAME", g[1]));
		accounts.add(entry("ID", "1", "MOBILE", "9000000001", "LANDLINE", "0487222001", "ADDRESS", "Round North",
				"LOCATION", "Thrissur", "PINCODE", "680001", "EMAIL", "arun@example.com"));
		accounts.add(entry("ID", "2", "MOBILE", "9000000002", "LANDLINE", "", "ADDRESS", "Market Road",
				"LOCATION", "Ollur", "PINCODE", "680306", "EMAIL", ""));
		members.add(entry("ID", "1", "ACCOUNT", "1", "PERSON", "Arun Kumar", "AGE", "30", "GENDER", "1", "BLOOD", "1", "DONATED", ""));
		members.add(entry("ID", "2", "ACCOUNT", "1", "PERSON", "Lakshmi Arun", "AGE", "27", "GENDER", "0", "BLOOD", "12", "DONATED", ""));
		members.add(entry("ID", "3", "ACCOUNT", "2", "PERSON", "Joseph K", "AGE", "45", "GENDER", "1", "BLOOD", "9",
				"DONATED", LocalDate.now().minusDays(5).format(DATE)));
	}
}
