/*
 * Serves the map-marker screens as a Struts2 action: markers with their area geometry, marker
 * groups, links between markers and vehicles with alarm settings, and a per-user client prefix.
 * Most action methods take request parameters bound into the fields, read the logged-in user from
 * the session attribute "user", call markerManager, put a JSON envelope built by Json into the
 * request attribute "data", and return SUCCESS. Edit and delete rights on markers come from
 * mayEdit, which reads the userid field, so each action sets userid before asking. Marker adds,
 * edits and deletes are announced as UDP text commands to a local port. Saved markers are also
 * handed to a per-session single-thread executor that runs MarkerThread.
 */
package cn.lantaria.mygpsonline.markerdata.action;

import cn.lantaria.mygpsonline.bean.MarkerCLientPrefixion;
import cn.lantaria.mygpsonline.bean.UserMarker;
import cn.lantaria.mygpsonline.bean.UserMarkerArea;
import cn.lantaria.mygpsonline.bean.UserMarkerGroup;
import cn.lantaria.mygpsonline.bean.UserMarkerVehicle;
import cn.lantaria.mygpsonline.bean.loginUser;
import cn.lantaria.mygpsonline.listener.MarkerThread;
import cn.lantaria.mygpsonline.markerdata.manager.markerManager;
import cn.lantaria.mygpsonline.util.GPSUtil;
import cn.lantaria.mygpsonline.util.system.out;

import com.opensymphony.xwork2.ActionSupport;

import java.io.IOException;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.text.DecimalFormat;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import javax.annotation.Resource;

import net.sf.json.JSONArray;
import net.sf.json.JSONObject;

import org.apache.struts2.ServletActionContext;
import org.apache.struts2.json.annotations.JSON;

/**
 * 标注数据处理
 * */
public class markerAction extends ActionSupport {

	@Resource
	private markerManager markerMan;

	/**
	 * Read only by delMarker as the marker to remove; the other actions use id for markers and for
	 * marker-vehicle links.
	 */
	private Integer markerID;
	
	// ui
	private Integer id;
	private String title;
	private String text;
	private String icon;
	private Double lat;
	private Double lng;
	private Integer groupid;
	private String groupName;

	/**
	 * Two corners of the marker's area; they are copied unchanged into the plain, b_ and g_ corner
	 * sets of the area record and passed to MarkerThread, and rightLon also feeds the derived
	 * marker radius.
	 */
	private Double leftLat;
	private Double leftLon;
	private Double rightLat;
	private Double rightLon;
	/**
	 * Used only in addOrUpdateUserMarker: when it is non-null it enables the radius derivation and
	 * sets both area length and width to twice its value, e.g. 250 gives 500.
	 */
	private Double radius;// 半径
	private Integer bzType;// 标注类型

	/**
	 * Stored as the marker's markcode on both add and update.
	 */
	private String customerNum;// 客户编号

	// 车的校验
	private Integer markId;
	private Integer vhcId;
	private Integer inalarm;
	private Integer outalarm;
	private Integer recregion;
	private Integer stopalarmmin;
	/**
	 * JSON array text read by addOrUpdateMarkerVehicle; each element holds an integer "type" plus
	 * the link fields as strings.
	 */
	private String MarkerVehicleJson;

	/**
	 * Passed to MarkerThread through setType; shareType is written on add even when null, but on
	 * update only when non-null.
	 */
	private Integer mapType;
	private Integer shareType;

	/**
	 * Most actions overwrite this from the session user before using it, so a value bound from the
	 * request is replaced; mayEdit reads it.
	 */
	private Integer userid;
	/**
	 * Read only by getAllMarker, where it must equal the logged-in user's id.
	 */
	private Integer higherid;

	/**
	 * Bound from request parameters for saveOrUpdateClientPrefix and may stay null when none are
	 * sent.
	 */
	private MarkerCLientPrefixion form;

	@JSON(serialize = false)
	public Integer getMarkerID() {
		return markerID;
	}

	public void setMarkerID(Integer markerID) {
		this.markerID = markerID;
	}

	public Integer getShareType() {
		return shareType;
	}

	public void setShareType(Integer shareType) {
		this.shareType = shareType;
	}

	public Integer getMapType() {
		return mapType;
	}

	public void setMapType(Integer mapType) {
		this.mapType = mapType;
	}

	public String getMarkerVehicleJson() {
		return MarkerVehicleJson;
	}

	public void setMarkerVehicleJson(String markerVehicleJson) {
		MarkerVehicleJson = markerVehicleJson;
	}

	public Integer getMarkId() {
		return markId;
	}

	public void setMarkId(Integer markId) {
		this.markId = markId;
	}

	public Integer getVhcId() {
		return vhcId;
	}

	public void setVhcId(Integer vhcId) {
		this.vhcId = vhcId;
	}

	public Integer getInalarm() {
		return inalarm;
	}

	public void setInalarm(Integer inalarm) {
		this.inalarm = inalarm;
	}

	public Integer getOutalarm() {
		return outalarm;
	}

	public void setOutalarm(Integer outalarm) {
		this.outalarm = outalarm;
	}

	public Integer getRecregion() {
		return recregion;
	}

	public void setRecregion(Integer recregion) {
		this.recregion = recregion;
	}

	public Integer getStopalarmmin() {
		return stopalarmmin;
	}

	public void setStopalarmmin(Integer stopalarmmin) {
		this.stopalarmmin = stopalarmmin;
	}

	@JSON(serialize = false)
	public Integer getBzType() {
		return bzType;
	}

	public void setBzType(Integer bzType) {
		this.bzType = bzType;
	}

	@JSON(serialize = false)
	public Double getRadius() {
		return radius;
	}

	public void setRadius(Double radius) {
		this.radius = radius;
	}

	@JSON(serialize = false)
	public Double getLeftLat() {
		return leftLat;
	}

	public void setLeftLat(Double leftLat) {
		this.leftLat = leftLat;
	}

	@JSON(serialize = false)
	public Double getLeftLon() {
		return leftLon;
	}

	public void setLeftLon(Double leftLon) {
		this.leftLon = leftLon;
	}

	@JSON(serialize = false)
	public Double getRightLat() {
		return rightLat;
	}

	public void setRightLat(Double rightLat) {
		this.rightLat = rightLat;
	}

	@JSON(serialize = false)
	public Double getRightLon() {
		return rightLon;
	}

	public void setRightLon(Double rightLon) {
		this.rightLon = rightLon;
	}

	@JSON(serialize = false)
	public Integer getId() {
		return id;
	}

	public void setId(Integer id) {
		this.id = id;
	}

	@JSON(serialize = false)
	public String getGroupName() {
		return groupName;
	}

	public void setGroupName(String groupName) {
		this.groupName = groupName;
	}

	@JSON(serialize = false)
	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	@JSON(serialize = false)
	public String getText() {
		return text;
	}

	public void setText(String text) {
		this.text = text;
	}

	@JSON(serialize = false)
	public String getIcon() {
		return icon;
	}

	public void setIcon(String icon) {
		this.icon = icon;
	}

	@JSON(serialize = false)
	public Double getLat() {
		return lat;
	}

	public void setLat(Double lat) {
		this.lat = lat;
	}

	@JSON(serialize = false)
	public Double getLng() {
		return lng;
	}

	public void setLng(Double lng) {
		this.lng = lng;
	}

	@JSON(serialize = false)
	public Integer getGroupid() {
		return groupid;
	}

	public void setGroupid(Integer groupid) {
		this.groupid = groupid;
	}

	public Integer getUserid() {
		return userid;
	}

	public void setUserid(Integer userid) {
		this.userid = userid;
	}

	public Integer getHigherid() {
		return higherid;
	}

	public void setHigherid(Integer higherid) {
		this.higherid = higherid;
	}

	/**
	 * @return 客户编号
	 */
	public String getCustomerNum() {
		return customerNum;
	}

	/**
	 * @param customerNum
	 *            客户编号
	 */
	public void setCustomerNum(String customerNum) {
		this.customerNum = customerNum;
	}

	/*
	 * 返回标注以及车的关联
	 */
	public String getMarkerVehicle() {

		JSONArray json = new JSONArray();
		loginUser user = (loginUser) ServletActionContext.getRequest()
				.getSession().getAttribute("user");
		// The session attribute "user" must hold the logged-in user; the links are then read for
		// that user only.
		userid = user.getId();
		String ds = "";
		// markId is required; without it the response is a failure carrying the tjcsyw message and
		// an empty data array.
		if (markId != null) {

			List<UserMarkerVehicle> umv = null;
			umv = markerMan.getUserMarkerVehicle(userid, markId);

			// Both branches return an array in data, so an empty result gives totalcount 0 and
			// "data":[].
			if (umv.size() > 0) {
				ds = Json(true, "", umv.size(), JSONArray.fromObject(umv)
						.toString());
			} else {
				ds = Json(true, "", umv.size(), "[]");
			}
		} else {
			ds = Json(false, getText("mygpsonline.msg.tjcsyw"), 0, "[]");
		}

		ServletActionContext.getRequest().setAttribute("data", ds);

		return ActionSupport.SUCCESS;
	}

	public String delMarkerVehicle() {

		loginUser user = (loginUser) ServletActionContext.getRequest()
				.getSession().getAttribute("user");
		userid = user.getId();

		String ds = "";
		if (id != null) { // id 不为空
			// The link is deleted only when it exists and its userId equals the caller's id; a
			// missing link, another user's link and a failed delete all give the same failure
			// response.
			UserMarkerVehicle umv = markerMan.getUserMarkerVehicle(id);
			if (umv != null && userid.equals(umv.getUserId())) {
				Boolean bool = markerMan.delUserMarkerVehicle(umv);

				if (bool) {
					ds = Json(true, "", 1, "[]");
				} else {
					ds = Json(false, getText("mygpsonline.msg.tjcsyw"), 0, "[]");

				}
			} else {
				ds = Json(false, getText("mygpsonline.msg.tjcsyw"), 0, "[]");

			}
		} else {
			ds = Json(false, getText("mygpsonline.msg.tjcsyw"), 0, "[]");
		}
		ServletActionContext.getRequest().setAttribute("data", ds);

		return ActionSupport.SUCCESS;
	}

	public String addOrUpdateMarkerVehicle() {

		loginUser user = (loginUser) ServletActionContext.getRequest()
				.getSession().getAttribute("user");
		userid = user.getId();

		String ds = "";

		if (MarkerVehicleJson != null) {

			// Elements are handled one by one with no early exit, so elements after a failing one
			// are still applied, and writes already made are kept.
			JSONArray jay = JSONArray.fromObject(MarkerVehicleJson);

			// 是否成功
			Boolean bool = true;

			// 循环
			for (int i = 0; i < jay.size(); i++) {
				JSONObject job = jay.getJSONObject(i);

				// 添加
				if (0 == job.getInt("type")) {
					// Type 0 adds a link and needs all six fields; Integer.valueOf throws
					// NumberFormatException on non-numeric text, and this method does not catch
					// it.
					if (job.getString("markId") != null
							&& job.getString("vhcId") != null
							&& job.getString("inalarm") != null
							&& job.getString("outalarm") != null
							&& job.getString("recregion") != null
							&& job.getString("stopalarmmin") != null) {
						UserMarkerVehicle umv = new UserMarkerVehicle();

						umv.setUserId(userid);
						umv.setMarkId(Integer.valueOf(job.getString("markId")));
						umv.setVhcId(Integer.valueOf(job.getString("vhcId")));
						umv.setInalarm(Integer.valueOf(job
								.getString("inalarm")));
						umv.setOutalarm(Integer.valueOf(job
								.getString("outalarm")));
						umv.setRecregion(Integer.valueOf(job
								.getString("recregion")));
						umv.setStopalarmmin(Integer.valueOf(job
								.getString("stopalarmmin")));
						// The new link is stored first and InsertMarkerUserMarker_Vehicle is then
						// called with the user and marker id; modify makes the same call after its
						// update, and delete makes it before removing the link.
						markerMan.addUserMarkerVehicle(umv);
						this.markerMan
								.InsertMarkerUserMarker_Vehicle(
										userid, umv.getMarkId());
					} else {
						bool = false;
					}
				}

				// 删除
				if (1 == job.getInt("type")) {
					// Type 1 deletes by link id, and only a link owned by the caller is removed.
					if (job.getString("id") != null) {
						UserMarkerVehicle umv = markerMan
								.getUserMarkerVehicle(Integer.valueOf(job
										.getString("id")));
						if (umv != null && userid.equals(umv.getUserId())) {
							// Called before the delete, while umv still carries the marker id.
							this.markerMan.InsertMarkerUserMarker_Vehicle(
									userid, umv.getMarkId());
							markerMan.delUserMarkerVehicle(umv);
						} else {
							bool = false;
						}
					} else {
						ds = Json(false, getText("mygpsonline.msg.tjcsyw"), 0,
								"[]");
					}
				}

				// 修改
				if (2 == job.getInt("type")) {
					// Type 2 needs the six fields plus id, loads the existing link, checks
					// ownership and overwrites every field, markId included, so a link can be
					// moved to another marker.
					if (job.getString("markId") != null
							&& job.getString("vhcId") != null
							&& job.getString("inalarm") != null
							&& job.getString("outalarm") != null
							&& job.getString("recregion") != null
							&& job.getString("stopalarmmin") != null) {

						if (job.getString("id") != null) {
							UserMarkerVehicle umv = markerMan
									.getUserMarkerVehicle(Integer.valueOf(job
											.getString("id")));

							if (umv != null && userid.equals(umv.getUserId())) {
								umv.setUserId(userid);
								umv.setMarkId(Integer.valueOf(job
										.getString("markId")));
								umv.setVhcId(Integer.valueOf(job
										.getString("vhcId")));
								umv.setInalarm(Integer.valueOf(job
										.getString("inalarm")));
								umv.setOutalarm(Integer.valueOf(job
										.getString("outalarm")));
								umv.setRecregion(Integer.valueOf(job
										.getString("recregion")));
								umv.setStopalarmmin(Integer.valueOf(job
										.getString("stopalarmmin")));
								markerMan.updateUserMarkerVehicle(umv);
								this.markerMan.InsertMarkerUserMarker_Vehicle(
										userid, umv.getMarkId());
							} else {
								bool = false;
							}

						} else {
							bool = false;
						}

					} else {
						bool = false;
					}
				}
			}

			if (bool) {
				ds = Json(true, "", jay.size(), "[]");
			} else {
				ds = Json(false, getText("mygpsonline.msg.tjcsyw"), 0, "[]");
			}
		} else {
			ds = Json(false, getText("mygpsonline.msg.tjcsyw"), 0, "[]");
		}
		ServletActionContext.getRequest().setAttribute("data", ds);

		return ActionSupport.SUCCESS;
	}

	public String getAllMarker() {

		System.out.println("-----------------------------------");

		loginUser user = (loginUser) ServletActionContext.getRequest()
				.getSession().getAttribute("user");

		// 参数验证：higherid 只能是登录用户自己（自己及其所建用户的标注，均可编辑）
		if (this.higherid == null || this.higherid - 0 == 0
				|| !this.higherid.equals(user.getId())) {

			// A null higherid, 0, or any id other than the session user's is rejected before any
			// lookup.
			String ds = Json(false, getText("mygpsonline.msg.tjcsyw"), 0, "[]");
			ServletActionContext.getRequest().setAttribute("data", ds);
			return ActionSupport.SUCCESS;
		}

		String ds = "";
		JSONArray json = new JSONArray();
		// This is the same list mayEdit checks, so every marker returned here is one the caller
		// may edit or delete.
		List<UserMarker> um = markerMan.getAllUserMarker(this.higherid);

		if (um.size() != 0) {
			// Only areas of type 1 are loaded, and they are matched to markers by markId in a
			// nested loop, so the work grows with markers times areas.
			List<UserMarkerArea> uma = markerMan.getUserMarkerArea(
					this.higherid, 1);
			for (int i = 0; i < um.size(); i++) {
				for (int j = 0; j < uma.size(); j++) {

					if (um.get(i).getId().equals(uma.get(j).getMarkId())) {
						// A stored radius of 0 is derived as (rightLon - lng2) * 85.567 * 1000,
						// rounded by DecimalFormat("0"); e.g. rightLon 116.41 and lng2 116.40 give
						// 855.67, stored as 856.0.
						if (uma.get(j).getMarkerRadius() == 0) {
							Double banj = (uma.get(j).getRightLon() - um.get(i)
									.getLng2()) * 85.567 * 1000;

							System.out.println((Integer

							.parseInt(new DecimalFormat("0").format(banj))));

							// A negative result is stored as 0; e.g. rightLon 116.39 and lng2
							// 116.40 give -856, so the radius becomes 0.0.
							if ((Integer.parseInt(new DecimalFormat("0")

							.format(banj)) * 1.00) < 0) {
								uma.get(j).setMarkerRadius(0.00);
							} else {
								uma.get(j).setMarkerRadius(

								Integer.parseInt(new DecimalFormat("0")

								.format(banj)) * 1.00);
							}

						}

						// When several areas share the marker's id, the last match in the list is
						// the one attached.
						um.get(i).setUserMarkerArea(uma.get(j));
					}

					// The bzType default of 0 is applied inside the inner loop, so a null bzType
					// stays null when the area list is empty.
					if (um.get(i).getBzType() == null) {
						um.get(i).setBzType(0);
					}

				}
			}

			// An empty list is passed as "", which Json turns into "data":[].
			ds = Json(true, "", um.size(), JSONArray.fromObject(um).toString());
		} else {
			ds = Json(true, "", 0, "");

		}
		ServletActionContext.getRequest().setAttribute("data", ds);

		return ActionSupport.SUCCESS;
	}

	/**
	 * 获取覆盖物数据
	 * */
	public String getMarker() {

		// user
		loginUser user = (loginUser) ServletActionContext.getRequest()
				.getSession().getAttribute("user");
		// The id comes from the session user; a null or 0 id is rejected below.
		this.userid = user.getId();

		// 参数验证
		if (this.userid == null || this.userid - 0 == 0) {

			String ds = Json(false, getText("mygpsonline.msg.tjcsyw"), 0, "[]");
			ServletActionContext.getRequest().setAttribute("data", ds);
			return ActionSupport.SUCCESS;
		}

		String ds = "";
		JSONArray json = new JSONArray();

		if (id != null) {// 有 标注ID

			// The marker and its area are loaded separately by the same id; uma can be null when
			// no area exists.
			UserMarker um = markerMan.getMarker(id);
			UserMarkerArea uma = markerMan.getUserMarkerArea(id);

			// Access is refused only when the marker exists and is neither editable via mayEdit
			// nor in the list getUserMarker returns for this user and user type.
			if (um != null && !mayEdit(id)
					&& !has(markerMan.getUserMarker(userid, user.getUserType()), id)) {
				ds = Json(false, getText("mygpsonline.msg.tjcsyw"), 0, "[]");
			} else if (um != null) {
				// 权限判断
				if (user.getUserType() == -1) {
					if (um.getCreater().intValue() == user.getId().intValue()) {
						um.setCompetence(1);
					} else {
						um.setCompetence(0);
					}
				} else if (user.getUserType() == 1 || user.getUserType() == 2) {
					um.setCompetence(1);
				}

				if (uma != null) {
					// Same radius derivation and clamp to 0 as in getAllMarker.
					if (uma.getMarkerRadius() == 0) {

						Double banj = (uma.getRightLon() - um.getLng2())
								* 85.567 * 1000;

						System.out.println((Integer

						.parseInt(new DecimalFormat("0").format(banj))));

						if ((Integer.parseInt(new DecimalFormat("0")

						.format(banj)) * 1.00) < 0) {
							uma.setMarkerRadius(0.00);
						} else {
							uma.setMarkerRadius(

							Integer.parseInt(new DecimalFormat("0")

							.format(banj)) * 1.00);
						}

					}

					um.setUserMarkerArea(uma);
				}
				if (um.getBzType() == null) {
					um.setBzType(0);
				}

				ds = Json(true, "", 1, JSONArray.fromObject(um).toString());
			} else {
				// A marker that does not exist gives a success response with count 0, not a
				// failure.
				ds = Json(true, "", 0, "");
			}
		} else {

			// Without an id, markers and areas are both listed by user type; here the area query
			// gets the user type instead of the fixed 1 used in getAllMarker.
			List<UserMarker> um = markerMan.getUserMarker(this.userid,
					user.getUserType());

			if (um.size() != 0) {
				List<UserMarkerArea> uma = markerMan.getUserMarkerArea(
						this.userid, user.getUserType());
				for (int i = 0; i < um.size(); i++) {
					for (int j = 0; j < uma.size(); j++) {

						if (um.get(i).getId().equals(uma.get(j).getMarkId())) {
							if (uma.get(j).getMarkerRadius() == 0) {
								Double banj = (uma.get(j).getRightLon() - um
										.get(i).getLng2()) * 85.567 * 1000;

								// The rounded text is parsed with Long.valueOf here, so values
								// beyond int range are accepted, unlike the Integer.parseInt
								// versions above.
								if ((Long.valueOf(new DecimalFormat("0")

								.format(banj)) * 1.00) < 0) {
									uma.get(j).setMarkerRadius(0.00);
								} else {
									uma.get(j)
											.setMarkerRadius(

											Long.valueOf(
													new DecimalFormat("0")
															.format(banj))
													.longValue() * 1.00);
								}

							}

							um.get(i).setUserMarkerArea(uma.get(j));
						}

						if (um.get(i).getBzType() == null) {
							um.get(i).setBzType(0);
						}

					}
				}

				ds = Json(true, "", um.size(), JSONArray.fromObject(um)
						.toString());
			} else {
				ds = Json(true, "", 0, "");

			}
		}

		ServletActionContext.getRequest().setAttribute("data", ds);

		return ActionSupport.SUCCESS;
	}

	/**
	 * 删除覆盖物
	 */
	public String delMarker() throws IOException {

		// user
		loginUser user = (loginUser) ServletActionContext.getRequest()
				.getSession().getAttribute("user");

		// Set before mayEdit runs, because mayEdit reads this field.
		this.userid = user.getId();

		// With no markerID nothing is deleted, yet the response still reports success.
		if (markerID != null) {

			UserMarker um = this.markerMan.getMarker(markerID);
			UserMarkerArea uma = this.markerMan.getUserMarkerArea(markerID);

			String ds = "";

			// Only an existing marker the caller may edit is deleted; otherwise the hqyc failure
			// is returned.
			if (um != null && mayEdit(markerID)) {

				// The caller's vehicle links to the marker are removed before the marker and its
				// area.
				this.markerMan.delUserMarkerVehicle(this.userid, um.getId());

				Boolean bool = this.markerMan.delMarker(um, uma);

				if (bool) {
					ds = Json(true, "", 0, "");

					// The UDP delete command is sent only after a successful delete; an
					// IOException from it leaves this method after the data is already gone.
					sendUdp("*EXCMD,DATA,007,[" + this.markerID
							+ "],[del]#");

				} else {
					ds = Json(false, getText("mygpsonline.msg.hqyc"), 0, "");
				}

			} else {
				ds = Json(false, getText("mygpsonline.msg.hqyc"), 0, "");
			}

			ServletActionContext.getRequest().setAttribute("data", ds);

		} else {
			String ds = Json(true, "", 0, "");

			ServletActionContext.getRequest().setAttribute("data", ds);
		}

		return ActionSupport.SUCCESS;
	}

	/**
	 * 添加或者修改覆盖物
	 * */
	public String addOrUpdateUserMarker() throws IOException {

		// Everything runs inside this try, so any exception, including an IOException from sendUdp
		// after a marker is already stored, ends in the hqyc failure response.
		try {
			// user
			loginUser user = (loginUser) ServletActionContext.getRequest()
					.getSession().getAttribute("user");

			ExecutorService pool = null;

			// One single-thread executor per HTTP session is kept under "markerThread" and created
			// on first use, so MarkerThread tasks from one session run one at a time in the order
			// they are submitted.
			pool = (ExecutorService) ServletActionContext.getRequest()
					.getSession().getAttribute("markerThread");
			if (pool == null) {
				pool = Executors.newSingleThreadExecutor();
				ServletActionContext.getRequest().getSession()
						.setAttribute("markerThread", pool);
			}

			this.userid = user.getId();

			UserMarker umn = null;
			// title, icon, lat, lng and groupid are required; text is optional and defaults to "".
			if (title != null && icon != null && lat != null && lng != null
					&& groupid != null) {

				if (text == null) {
					text = "";
				}

				// 判断覆盖物名称是否重复
				List<UserMarker> umList = markerMan.getUserMarker(title, id);
				UserMarkerArea uma = new UserMarkerArea();

				// A non-empty result from the title check means a duplicate name; error code
				// "10001" is returned and nothing is saved.
				if (umList.size() > 0) {
					String ds = Json(false, "10001", 0, "[]");
					ServletActionContext.getRequest().setAttribute("data", ds);
				} else {

					String ds = "";
					UserMarker um = new UserMarker();

					if (id == null || "".equals(id)) {// id 为空(添加处理)

						um.setTitle(title);
						um.setText(text);
						um.setIcon(icon);
						// The same input position is copied into all three coordinate pairs:
						// lat2/lng2, blat/blng and zlat/zlng.
						um.setLat2(lat);
						um.setLng2(lng);
						um.setBlat(lat);
						um.setBlng(lng);
						um.setZlat(lat);
						um.setZlng(lng);
						um.setMarkType(1); // 标注
						um.setGroupid(this.groupid);
						um.setCreater(this.userid);
						um.setMarkcode(this.customerNum);
						um.setShareType(this.shareType);
						// On add a missing bzType becomes 0; on update a missing bzType keeps the
						// stored value.
						if (bzType == null) {
							um.setBzType(0);
						} else {
							um.setBzType(this.bzType);
						}

						// The returned marker carries the new id, which the UDP command, the area
						// record and the response all use.
						umn = markerMan.addUserMarker(um);

						// The add command is sent before the area record is stored.
						sendUdp("*EXCMD,DATA,007,[" + umn.getId()
								+ "],[add]#");

						uma.setLeftLat(leftLat);
						uma.setLeftLon(leftLon);
						uma.setRightLat(rightLat);
						uma.setRightLon(rightLon);
						uma.setB_leftLat(leftLat);
						uma.setB_leftLon(leftLon);
						uma.setB_rightLat(rightLat);
						uma.setB_rightLon(rightLon);
						uma.setG_leftLat(leftLat);
						uma.setG_leftLon(leftLon);
						uma.setG_rightLat(rightLat);
						uma.setG_rightLon(rightLon);

						// With rightLon 116.41, lng 116.40 and radius 500, markerRadius becomes
						// 856.0 and length and width become 1000; no clamp to 0 is applied here.
						if (radius != null) {
							Double banj = (rightLon - lng) * 85.567 * 1000;

							uma.setMarkerRadius(Integer.parseInt(new DecimalFormat(
									"0").format(banj)) * 1.00);
							uma.setMarkerLength(radius * 2);
							uma.setMarkerWidth(radius * 2);

						}

						// Type 1 matches the area type that getAllMarker filters on.
						uma.setType(1);
						uma.setMarkId(umn.getId());
						uma.setUserId(userid);

						uma = markerMan.addUserMarkerArea(uma);
						umn.setCompetence(1); // 添加为具有最高权限

						umn.setUserMarkerArea(uma);
						if (umn.getId() != null) {
							ds = Json(true, "", 1, JSONArray.fromObject(umn)
									.toString());
						} else {
							ds = Json(false, getText("mygpsonline.msg.hqyc"), 0,
									"");
						}
					} else {
						um = markerMan.getMarker(id);

						// Updating requires an existing marker the caller may edit; otherwise the
						// mrzDne failure is returned.
						if (um == null || !mayEdit(id)) {
							ds = Json(false, getText("mygpsonline.msg.mrzDne"),
									0, "[]");
							ServletActionContext.getRequest().setAttribute(
									"data", ds);
						} else {
							um.setTitle(title);
							um.setText(text);
							um.setIcon(icon);
							um.setLat2(lat);
							um.setLng2(lng);
							um.setBlat(lat);
							um.setBlng(lng);
							um.setZlat(lat);
							um.setZlng(lng);
							um.setMarkType(1); // 标注
							um.setGroupid(this.groupid);
							// On update the creator is replaced by the current user.
							um.setCreater(this.userid);
							um.setMarkcode(this.customerNum);

							if (shareType != null) {
								um.setShareType(this.shareType);
							}
							if (bzType != null) {
								um.setBzType(bzType);
							}

							umn = markerMan.updateUserMarker(um);
							sendUdp("*EXCMD,DATA,007,[" + umn.getId()
									+ "],[modify]#");
							// The area is reloaded after the marker update; when none exists, a
							// new one is built exactly as on add.
							uma = markerMan.getUserMarkerArea(id);

							if (uma == null) {
								UserMarkerArea umas = new UserMarkerArea();
								umas.setLeftLat(leftLat);
								umas.setLeftLon(leftLon);
								umas.setRightLat(rightLat);
								umas.setRightLon(rightLon);
								umas.setB_leftLat(leftLat);
								umas.setB_leftLon(leftLon);
								umas.setB_rightLat(rightLat);
								umas.setB_rightLon(rightLon);
								umas.setG_leftLat(leftLat);
								umas.setG_leftLon(leftLon);
								umas.setG_rightLat(rightLat);
								umas.setG_rightLon(rightLon);

								if (radius != null) {
									Double banj = (rightLon - lng) * 85.567 * 1000;

									umas.setMarkerRadius(Integer.parseInt(new DecimalFormat(
											"0").format(banj)) * 1.00);
									umas.setMarkerLength(radius * 2);
									umas.setMarkerWidth(radius * 2);

								}

								umas.setType(1);
								umas.setMarkId(umn.getId());
								umas.setUserId(userid);

								uma = markerMan.addUserMarkerArea(umas);

							} else {

								uma.setLeftLat(leftLat);
								uma.setLeftLon(leftLon);
								uma.setRightLat(rightLat);
								uma.setRightLon(rightLon);
								uma.setB_leftLat(leftLat);
								uma.setB_leftLon(leftLon);
								uma.setB_rightLat(rightLat);
								uma.setB_rightLon(rightLon);
								uma.setG_leftLat(leftLat);
								uma.setG_leftLon(leftLon);
								uma.setG_rightLat(rightLat);
								uma.setG_rightLon(rightLon);

								if (radius != null) {
									System.out.println(rightLon + "---" + lat);

									Double banj = (rightLon - lng) * 85.567 * 1000;
									uma.setMarkerRadius(Integer.parseInt(new DecimalFormat(
											"0").format(banj)) * 1.00);

									uma.setMarkerLength(radius * 2);
									uma.setMarkerWidth(radius * 2);

								}

								// The existing area is updated, and only in this branch is
								// InsertMarkerUserMarker_Vehicle called for the marker.
								uma.setUserId(userid);
								uma = markerMan.updateUserMarkerArea(uma);
								this.markerMan.InsertMarkerUserMarker_Vehicle(
										userid, id);
							}

							umn.setCompetence(1); // 修改后具有最高权限
							umn.setUserMarkerArea(uma);

							if (umn.getId() != null) {
								ds = Json(true, "", 1, JSONArray.fromObject(umn)
										.toString());
							} else {
								ds = Json(false, getText("mygpsonline.msg.hqyc"), 0,
										"");
							}
						}
					}

					ServletActionContext.getRequest().setAttribute("data", ds);
					// A task is submitted only when a marker was saved with an id; the response is
					// already set, so the request does not wait for the task.
					if (umn != null && umn.getId() != null) {
						// 换算其他地图的坐标
						MarkerThread mt = new MarkerThread(markerMan);
						mt.setMarkerid(umn.getId());
						mt.setType(mapType);
						mt.setLat(lat);
						mt.setLng(lng);
						mt.setLeftLat(leftLat);
						mt.setLeftLon(leftLon);
						mt.setRightLat(rightLat);
						mt.setRightLon(rightLon);
						pool.execute(mt);
					}
				}

			} else {
				String ds = Json(false, getText("mygpsonline.msg.tjcsyw"), 0,
						"[]");
				ServletActionContext.getRequest().setAttribute("data", ds);
			}
		} catch (Exception e) {
			e.printStackTrace();
			ServletActionContext.getRequest().setAttribute("data",
					Json(false, getText("mygpsonline.msg.hqyc"), 0, ""));
		}

		return ActionSupport.SUCCESS;
	}

	/**
	 * 添加(修改)组
	 * */
	public String addOrUpdateUserMarkerGroup() throws IOException {

		// user
		loginUser user = (loginUser) ServletActionContext.getRequest()
				.getSession().getAttribute("user");
		this.userid = user.getId();

		// A non-empty groupName is required for both add and rename.
		if (groupName != null && !"".equals(groupName)) {
			if (groupid == null) {
				UserMarkerGroup umg = new UserMarkerGroup();
				// The duplicate check passes a null id on add and the group's own id on rename;
				// any match returns error code "10000".
				List<UserMarkerGroup> umgList = markerMan.getMarkerGroup(
						groupName, null);

				if (umgList.size() > 0) {
					String ds = Json(false, "10000", 0, "[]");
					ServletActionContext.getRequest().setAttribute("data", ds);
				} else {

					umg.setGroupName(groupName);
					umg.setCreater(this.userid);

					String ds = "";
					UserMarkerGroup umn = markerMan.addUserMarkerGroup(umg);
					if (umn.getId() != null) {
						ds = Json(true, "", 1, JSONArray.fromObject(umn)
								.toString());
					} else {
						ds = Json(false, getText("mygpsonline.msg.hqyc"), 0, "");
					}

					ServletActionContext.getRequest().setAttribute("data", ds);

				}

			} else {
				List<UserMarkerGroup> umgList = markerMan.getMarkerGroup(
						groupName, groupid);

				if (umgList.size() > 0) {
					String ds = Json(false, "10000", 0, "[]");
					ServletActionContext.getRequest().setAttribute("data", ds);
				} else {
					// Only the name of the loaded group is changed before it is saved.
					UserMarkerGroup umg = markerMan.getMarkerGroup(groupid);
					umg.setGroupName(groupName);

					String ds = "";

					UserMarkerGroup umn = markerMan.updateUserMarkerGroup(umg);

					if (umn.getId() != null) {
						ds = Json(true, "", 1, JSONArray.fromObject(umn)
								.toString());
					} else {
						ds = Json(false, getText("mygpsonline.msg.hqyc"), 0, "");
					}
					ServletActionContext.getRequest().setAttribute("data", ds);
				}

			}

		} else {
			String ds = Json(false, getText("mygpsonline.msg.tjcsyw"), 0, "[]");
			ServletActionContext.getRequest().setAttribute("data", ds);
		}

		return ActionSupport.SUCCESS;
	}

	/**
	 * 删除组
	 * */
	public String delUserMarkerGroup() throws IOException {

		// user
		loginUser user = (loginUser) ServletActionContext.getRequest()
				.getSession().getAttribute("user");
		this.userid = user.getId();

		if (groupid != null) {

			UserMarkerGroup umg = markerMan.getMarkerGroup(groupid);
			String ds = "";

			if (umg != null) {

				// 删除的组是否有覆盖物
				List<UserMarker> um = this.markerMan
						.getMarkerGroupToMarker(groupid);

				// A group is deleted only when it holds no markers; otherwise error code "10002"
				// is returned.
				if (um.size() < 1) {

					Boolean bool = markerMan.delUserMarkerGroup(umg);

					if (bool) {
						ds = Json(true, "", 0, "");
					} else {
						ds = Json(false, getText("mygpsonline.msg.hqyc"), 0, "");
					}

				} else {

					ds = Json(false, "10002", 0, "");

				}

			} else {
				// A group that does not exist is reported as a success.
				ds = Json(true, "", 0, "");
			}

			ServletActionContext.getRequest().setAttribute("data", ds);

		} else {
			String ds = Json(false, getText("mygpsonline.msg.tjcsyw"), 0, "[]");
			ServletActionContext.getRequest().setAttribute("data", ds);
		}

		return ActionSupport.SUCCESS;
	}

	/**
	 * 获取默认组 或 单条组数据
	 * */
	public String getUserMarkerGroup() {

		// user
		loginUser user = (loginUser) ServletActionContext.getRequest()
				.getSession().getAttribute("user");
		this.userid = user.getId();

		// 参数验证
		if (this.userid == null || this.userid - 0 == 0) {

			String ds = Json(false, getText("mygpsonline.msg.tjcsyw"), 0, "[]");
			ServletActionContext.getRequest().setAttribute("data", ds);
			return ActionSupport.SUCCESS;
		}

		String ds = "";
		JSONArray json = new JSONArray();

		if (groupid != null) {// 有 标注组ID

			// With a group id, one group is fetched for this user; without one, all of the user's
			// groups are listed.
			UserMarkerGroup umg = markerMan.getMarkerGroup(groupid, user);

			if (umg != null) {
				ds = Json(true, "", 1, JSONArray.fromObject(umg).toString());
			} else {
				ds = Json(true, "", 0, "");
			}
		} else {

			List<UserMarkerGroup> um = markerMan.getUserMarkerGroup(userid);

			if (um.size() == 0) {
				ds = Json(true, "", 0, "");
			} else {
				ds = Json(true, "", um.size(), JSONArray.fromObject(um)
						.toString());
			}
		}

		ServletActionContext.getRequest().setAttribute("data", ds);

		return ActionSupport.SUCCESS;
	}

	/**
	 * 获取标注组
	 * */
	public String getMarkerGroup() {

		// user
		loginUser user = (loginUser) ServletActionContext.getRequest()
				.getSession().getAttribute("user");
		this.userid = user.getId();

		// 参数验证
		if (this.userid == null || this.userid - 0 == 0) {

			String ds = Json(false, getText("mygpsonline.msg.tjcsyw"), 0, "[]");
			ServletActionContext.getRequest().setAttribute("data", ds);
			return ActionSupport.SUCCESS;
		}

		String ds = "";

		// The localized default-group name (key mrz) and the user type are passed to the query
		// along with the user id.
		List<UserMarkerGroup> um = markerMan.getMarkerGroup(userid,
				getText("mygpsonline.msg.mrz"), user.getUserType());

		if (um.size() == 0) {
			ds = Json(true, "", 0, "");
		} else {
			JSONArray json = new JSONArray();
			ds = Json(true, "", um.size(), JSONArray.fromObject(um).toString());
		}

		ServletActionContext.getRequest().setAttribute("data", ds);

		return ActionSupport.SUCCESS;
	}

	/**
	 * 登录用户可改、删的标注：自己或自己所建用户创建的（getAllMarker 中 competence 为 1 的那些）
	 */
	private boolean mayEdit(Integer markerId) {
		// Reads the userid field, which the caller must have set, and loads the full editable list
		// on every call.
		return has(markerMan.getAllUserMarker(userid), markerId);
	}

	/**
	 * Linear scan comparing ids with equals; an empty list gives false.
	 */
	private static boolean has(List<UserMarker> list, Integer markerId) {
		for (UserMarker m : list) {
			if (m.getId().equals(markerId)) {
				return true;
			}
		}
		return false;
	}

	/**
	 * 拼装返回 JSON 的公共方法
	 * */
	public String Json(Boolean flag, String msg, Integer count, String json) {
		String Json = "";
		// Builds {"flag":..,"msg":"..","totalcount":..,"data":..}; e.g. Json(true, "", 2, "[...]")
		// embeds the array as is, so non-empty data must already be valid JSON, while callers that
		// pass "" get "data":[].
		if (json != "") {

			Json = "{\"flag\":" + flag + ",\"msg\":\"" + msg
					+ "\",\"totalcount\":" + count + ",\"data\":" + json + "}";
		} else {
			Json = "{\"flag\":" + flag + ",\"msg\":\"" + msg
					+ "\",\"totalcount\":" + count + ",\"data\":[" + json
					+ "]}";
		}
		return Json;
	}

	/**
	 * 
	 * 发送udp数据
	 * @param sendStrs
	 *            要发送的数据
	 * @throws IOException
	 */
	public void sendUdp(String sendStrs) throws IOException {
		DatagramSocket client = new DatagramSocket();

		byte[] sendBuf = sendStrs.getBytes();

		// 发送方和接收方分别需要一个端点，Socket在计算机网络中就是用来描述一个端点的信息的
		// UDP发送方需要知道接收方的Socket，因此，我们在发送时需要指定对方的IP和PORT：
		InetAddress serverIp = InetAddress.getByName("127.0.0.1");
		int port = 5000;
		out.println("发送UDP数据：[" + sendStrs + "]");
		// DatagramPacket数据封装类
		DatagramPacket sendPacket = new DatagramPacket(sendBuf, sendBuf.length,
				serverIp, port);
		client.send(sendPacket);
		client.close();
	}

	public String getClientPrefix() {
		// The user comes from GPSUtil.getLoginUser rather than from the session attribute the
		// other actions read.
		MarkerCLientPrefixion markerCLientPrefixion = markerMan
				.getMarkerCLientPrefixionByUserId(GPSUtil.getLoginUser()
						.getId());

		// With no stored prefix, an object built from -1, the user's id and "" is returned, so the
		// client always gets a single object with count 1.
		if (markerCLientPrefixion == null) {
			markerCLientPrefixion = new MarkerCLientPrefixion(-1, GPSUtil.getLoginUser().getId(),"");
		}
		ServletActionContext
				.getRequest()
				.setAttribute(
						"data",
						Json(true, "", 1, JSONObject.fromObject(
								markerCLientPrefixion).toString()));
		return ActionSupport.SUCCESS;
	}
	
	
	public String saveOrUpdateClientPrefix(){
		// form is null when no form parameters were bound, so an empty object is used instead.
		if (form == null) {
			form = new MarkerCLientPrefixion();
		}
		// The user id is always taken from the login, so a submitted form cannot name another
		// user.
		form.setUserId(GPSUtil.getLoginUser().getId());
		Boolean flag = markerMan.saveOrUpdateClientPrefix(form);
		if(flag){
			ServletActionContext.getRequest().setAttribute("data",
					Json(true, "", 1, ""));
		}else{
			// The failure text depends on whether form's id is null or 0 (add) or not (modify);
			// the count is 1 even on failure.
			ServletActionContext.getRequest().setAttribute(
					"data",
					Json(false, ((form.getId() == null || form.getId() == 0) ? "添加失败": "修改失败"), 1, ""));
		}
		return ActionSupport.SUCCESS;
	}

	public MarkerCLientPrefixion getForm() {
		return form;
	}

	public void setForm(MarkerCLientPrefixion form) {
		this.form = form;
	}
}
