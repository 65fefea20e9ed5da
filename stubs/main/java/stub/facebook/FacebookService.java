// Stand-in for the Facebook service (sign-in and the social graph), which this machine can't
// reach. It holds one user in memory, with friends, some of whom use the app, a wall for each and
// the pages the user liked. Requests need the session that login grants.
package stub.facebook;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

public class FacebookService {
	private static final FacebookService service = new FacebookService();

	public final String userID = "1000";
	public final String userName = "\ud64d\uae38\ub3d9";
	/** The user's friends, id to name, and the ids of those who use the app. */
	public final Map<String, String> friends = new LinkedHashMap<String, String>();
	public final Set<String> appUsers = new HashSet<String>();
	/** Each wall's posts, oldest first, by the id of its owner. */
	public final Map<String, List<Map<String, String>>> walls = new HashMap<String, List<Map<String, String>>>();
	public final List<String> likes = new ArrayList<String>();
	private final Set<String> sessions = new HashSet<String>();

	private FacebookService() {
		friends.put("1001", "Kim");
		friends.put("1002", "Lee");
		friends.put("1003", "Park");
		appUsers.add("1002");
		appUsers.add("1003");
	}

	public static FacebookService getInstance() {
		return service;
	}

	public synchronized String login(String appID) throws IOException {
		if(appID == null || appID.length() == 0) throw new IOException("no app id");
		String token = UUID.randomUUID().toString();
		sessions.add(token);
		return token;
	}

	public synchronized void logout(String token) {
		sessions.remove(token);
	}

	public synchronized boolean isValid(String token) {
		return sessions.contains(token);
	}

	private void check(String token) throws IOException {
		if(!sessions.contains(token)) throw new IOException("no session");
	}

	/** The user's id and name. */
	public synchronized String[] me(String token) throws IOException {
		check(token);
		return new String[] { userID, userName };
	}

	/** The friends' ids and names, all or only those who use the app. */
	public synchronized List<String[]> friends(String token, boolean appUsersOnly) throws IOException {
		check(token);
		List<String[]> list = new ArrayList<String[]>();
		for(Map.Entry<String, String> friend : friends.entrySet())
			if(!appUsersOnly || appUsers.contains(friend.getKey()))
				list.add(new String[] { friend.getKey(), friend.getValue() });
		return list;
	}

	/** Posts on the wall of wallID ("me" is the user) and returns the post's id. */
	public synchronized String post(String token, String wallID, Map<String, String> fields) throws IOException {
		check(token);
		if("me".equals(wallID)) wallID = userID;
		if(!userID.equals(wallID) && !friends.containsKey(wallID)) throw new IOException("no such user: " + wallID);
		List<Map<String, String>> wall = walls.get(wallID);
		if(wall == null) walls.put(wallID, wall = new ArrayList<Map<String, String>>());
		wall.add(fields);
		return wallID + "_" + wall.size();
	}

	public synchronized void like(String token, String pageURL) throws IOException {
		check(token);
		likes.add(pageURL);
	}
}
