/*
 * Declares the operations for a user's map markers and their related records: marker groups,
 * marker areas, marker-vehicle links and a per-user client prefix. It also declares the
 * command-related calls: listing commands, building an XML string from a PredictCmd, and a call
 * named for sending XML over UDP. The interface fixes only signatures, so call order and storage
 * are left to the implementation.
 */
package cn.lantaria.mygpsonline.markerdata.manager;

import cn.lantaria.mygpsonline.bean.MarkerCLientPrefixion;
import cn.lantaria.mygpsonline.bean.PredictCmd;
import cn.lantaria.mygpsonline.bean.UserMarker;
import cn.lantaria.mygpsonline.bean.UserMarkerArea;
import cn.lantaria.mygpsonline.bean.UserMarkerGroup;
import cn.lantaria.mygpsonline.bean.UserMarkerVehicle;
import cn.lantaria.mygpsonline.bean.loginUser;

import java.util.List;

public interface markerManager {
   /**
    * Returns a raw List, so callers must cast each element themselves.
    */
   public List cmd();
   public List cmdBymidcid(Integer mid, Integer cid);
   public String XmlCmd(PredictCmd pc, String gpsId, List<String> ls);
   public String sendUDPXml(String content);
    public List<UserMarker> getAllUserMarker(Integer userid);
    public List<UserMarker> getUserMarker(Integer userid,Integer type);
    /**
     * Overloads the (Integer, Integer) form, so a call such as getUserMarker(null, 1) is ambiguous
     * and will not compile without a cast.
     */
    public List<UserMarker> getUserMarker(String markerName, Integer id);
    public UserMarker getMarker(Integer markerid);
    /**
     * Takes both the marker and its area, so one call covers the pair.
     */
    public Boolean delMarker(UserMarker um, UserMarkerArea uma);
    public List<UserMarkerGroup> getUserMarkerGroup(Integer userid);
    public UserMarker addUserMarker(UserMarker um);
    public UserMarker updateUserMarker(UserMarker um);
    public UserMarkerGroup addUserMarkerGroup(UserMarkerGroup umg);
    public List<UserMarkerGroup> getMarkerGroup(Integer userid, String groupName, Integer type);
    public List<UserMarkerGroup> getMarkerGroup(String groupName, Integer groupid);
    public UserMarkerArea addUserMarkerArea(UserMarkerArea uma);
    public UserMarkerArea updateUserMarkerArea(UserMarkerArea uma);
    public Boolean delUserMarkerArea(UserMarkerArea uma);
    /**
     * The single-id form returns one area, while the two-id overload below returns a list.
     */
    public UserMarkerArea getUserMarkerArea(Integer markerid);
    public List<UserMarkerArea> getUserMarkerArea(Integer userid, Integer type);
    public UserMarkerGroup getMarkerGroup(Integer groupid);
    public UserMarkerGroup getMarkerGroup(Integer groupid, loginUser user);
    public UserMarkerGroup updateUserMarkerGroup(UserMarkerGroup umg);
    public Boolean delUserMarkerGroup(UserMarkerGroup umg);
    public List<UserMarker> getMarkerGroupToMarker(Integer markergroupid);
    public Boolean InsertMarkerUserMarker_Vehicle(Integer userid, Integer markerid);
    public UserMarkerVehicle addUserMarkerVehicle(UserMarkerVehicle uv);
    public UserMarkerVehicle getUserMarkerVehicle(Integer id);
    /**
     * The one-argument overload returns a single link, while this pair of ids returns a list.
     */
    public List<UserMarkerVehicle> getUserMarkerVehicle(Integer userid, Integer markerid);
    public UserMarkerVehicle updateUserMarkerVehicle(UserMarkerVehicle uv);
    public Boolean delUserMarkerVehicle(Integer userid, Integer markerid);
    public Boolean delUserMarkerVehicle(UserMarkerVehicle uv);
    public MarkerCLientPrefixion getMarkerCLientPrefixionByUserId(int uid);

    /**
     * Returns a primitive boolean, unlike the Boolean wrappers above, which callers should check
     * for null before unboxing.
     */
    boolean saveOrUpdateClientPrefix(MarkerCLientPrefixion markerCLientPrefixion);
}
