/*
 * Converts one marker's centre point and its left and right boundary points between two map
 * coordinate systems, using UrlGetLatlng lookups. The first pass subtracts lookup offsets from the
 * inputs to get "true" (z) coordinates. The second pass adds offsets from a lookup in the other
 * system to get that system's values. The results go back to the marker and marker-area records
 * through markerManager. Callers must set the centre, boundaries, type and markerid before
 * starting the thread. run then flips type.
 */
package cn.lantaria.mygpsonline.listener;

import cn.lantaria.mygpsonline.bean.UserMarker;
import cn.lantaria.mygpsonline.bean.UserMarkerArea;
import cn.lantaria.mygpsonline.markerdata.manager.markerManager;
import cn.lantaria.mygpsonline.util.UrlGetLatlng;

public class MarkerThread extends Thread {
	private markerManager markerMan = null;
	public MarkerThread(markerManager markerM){
		this.markerMan = markerM;
	}
	/**
	 * Centre input point and its coordinate type. run changes type to the other system, so after
	 * run it no longer names the input system.
	 */
	private Double lat;
	private Double lng;
	private Integer type;
	private Integer markerid;
	private Double leftLat;

	public Double getLeftLat() {
		return leftLat;
	}

	public void setLeftLat(Double leftLat) {
		this.leftLat = leftLat;
	}

	public Double getLeftLon() {
		return leftLon;
	}

	public void setLeftLon(Double leftLon) {
		this.leftLon = leftLon;
	}

	public Double getRightLat() {
		return rightLat;
	}

	public void setRightLat(Double rightLat) {
		this.rightLat = rightLat;
	}

	public Double getRightLon() {
		return rightLon;
	}

	public void setRightLon(Double rightLon) {
		this.rightLon = rightLon;
	}

	private Double leftLon;
	private Double rightLat;
	private Double rightLon;
	/**
	 * Per-system results: the g, b and z prefixes each hold one coordinate set. The input values
	 * fill one set and the second lookup fills the other.
	 */
	private Double glat;
	private Double glng;
	private Double blat;
	private Double blng;
	private Double  zlat;
	private Double zlng;
	private Double zleftLat;
	private Double zleftLon;
	private Double zrightLat;
	private Double zrightLon;
	
	private Double bleftLat;
	private Double bleftLon;
	private Double brightLat;
	private Double brightLon;
	private Double gleftLat;
	private Double gleftLon;
	private Double grightLat;
	private Double grightLon;


	@Override
	public void run() {
		UrlGetLatlng ugl = new UrlGetLatlng();
		System.out.println(Thread.currentThread().getName()+"正在执行。。。"+this.markerid);
		// Only fields 2 and 3 of the comma-separated reply are read. A null reply, or one with
		// fewer than four fields, skips everything, so nothing is saved.
		String str = ugl.Latlng(this.lng, this.lat, this.type);//根据经度纬度换算坐标
		String[] s=null;
		if(str!=null){
			 s=str.split(",");
			 if(s.length>=4){
			System.out.println(s[2]+","+s[3]);
			//先换算真实坐标
			this.zlat = this.lng - Double.valueOf(s[2]);
			this.zlng = this.lat - Double.valueOf(s[3]);
			//换算当前位置左右边界的真实坐标
			System.out.println(Thread.currentThread().getName()+"正在执行。。。"+1);
			// Boundary points use the same subtraction, but with field 3 for Lat and field 2 for
			// Lon. A failed lookup leaves the z boundary fields unset.
			str = ugl.Latlng(this.leftLat, this.leftLon, this.type);//根据经度纬度换算坐标
			 String[] s2=null;
			  if(str!=null){
				  s2=str.split(",");
				  if(s2.length>=4){
					 this.zleftLat = this.leftLat - Double.valueOf(s2[3]);
			         this.zleftLon= this.leftLon - Double.valueOf(s2[2]);
			  }
		  }
			  System.out.println(Thread.currentThread().getName()+"正在执行。。。"+2);		
					 str = ugl.Latlng(this.rightLat, this.rightLon, this.type);//根据经度纬度换算坐标
					 String[] s1=null;
					  if(str!=null){
						  s1=str.split(",");
						  if(s1.length>=4){
							 this.zrightLat = this.rightLat - Double.valueOf(s1[3]);
					         this.zrightLon= this.rightLon - Double.valueOf(s1[2]);
					  }
				  }
				  //切换地图类型
					  if(this.type==0){//需要换算谷歌坐标
							this.type=1;//切换到谷歌坐标
							this.glat = this.lng;
							this.glng = this.lat;
							
							this.gleftLat = this.leftLat;
							this.gleftLon = this.leftLon;
							this.grightLat = this.rightLat;
							this.grightLon = this.rightLon;
						}else{//需要换算百度坐标
							this.type=0;//0为百度坐标
							this.blat = this.lng;
							this.blng = this.lat;
							
							this.bleftLat = this.leftLat;
							this.bleftLon = this.leftLon;
							this.brightLat = this.rightLat;
							this.brightLon = this.rightLon;
						}
					  System.out.println(Thread.currentThread().getName()+"正在执行。。。"+3);
					//在换算一次,分别得到百度坐标和谷歌标准
					  str = ugl.Latlng(this.zlat, this.zlng, this.type);//根据经度纬度换算坐标
						if(str!=null){
							s = str.split(",");
							if(s.length>=4){
							 	System.out.println(s[2]+","+s[3]);
							 	System.out.println(Thread.currentThread().getName()+"正在执行。。。"+4);
							 	//左
							 	str = ugl.Latlng(this.zleftLat, this.zleftLon, this.type);//根据经度纬度换算坐标
								if(str!=null){
									 s2=str.split(",");
									 if(s2.length>=4){
										 // Here type is already flipped, so type 0 means the
										 // inputs went to b and this result fills g.
										 if(this.type==0){
											 this.gleftLat = this.zleftLat + Double.valueOf(s2[3]);
											 this.gleftLon = this.zleftLon  + Double.valueOf(s2[2]);
										 }else{
											 this.bleftLat = this.zleftLat + Double.valueOf(s2[3]);
											 this.bleftLon = this.zleftLon  + Double.valueOf(s2[2]);
										 }
										
									 }
								}	
								System.out.println(Thread.currentThread().getName()+"正在执行。。。"+5);
								//右边
								str = ugl.Latlng(this.zrightLat, this.zrightLon, this.type);//根据经度纬度换算坐标
								if(str!=null){
								     s1=str.split(",");
									 if(s1.length>=4){
										 if(this.type==0){
											 this.grightLat = this.zrightLat  + Double.valueOf(s1[3]);
											 this.grightLon = this.zrightLon  + Double.valueOf(s1[2]);
										 }else{
											 this.brightLat = this.zrightLat  + Double.valueOf(s1[3]);
											 this.brightLon = this.zrightLon  + Double.valueOf(s1[2]);
										 }
									 }
								}
								//中间
							    if(this.type==0){
									 this.glat = this.zlat  + Double.valueOf(s[2]);
									 this.glng = this.zlng  + Double.valueOf(s[3]);
								 }else{
									 this.blat = this.zlat  + Double.valueOf(s[2]);
									 this.blng = this.zlng  + Double.valueOf(s[3]);
								 }
							    System.out.println("谷歌："+this.glat+","+this.glng+"百度："+this.blat+","+this.blng+"真实："+this.zlat+","+this.zlng);
							    
							    //更新marker表
							    UserMarker um = markerMan.getMarker(this.markerid);
							    um.setBlat(this.blng);
							    um.setBlng(this.blat);
							    um.setZlat(this.zlng);
							    um.setZlng(this.zlat);
							    um.setLat2(this.glng);
							    um.setLng2(this.glat);
							    markerMan.updateUserMarker(um);
							    
							    // The area record is written only when all eight b and g boundary
							    // values are non-null, so a failed boundary lookup leaves the area
							    // unchanged.
							    if(bleftLat != null &&
							    		bleftLon != null ){
							    	if(brightLat!= null){
							    		if(brightLon!= null ){
							    			if(gleftLat!= null ){
							    				if(gleftLon!= null ){
							    					if(grightLat!= null ){
							    						if(grightLon!= null ){
							    			 
							    UserMarkerArea uma = markerMan.getUserMarkerArea(this.markerid);
							    uma.setLeftLat(this.zleftLat); uma.setLeftLon(this.zleftLon);
							    uma.setRightLat(this.zrightLat);uma.setRightLon(this.zrightLon);
							    uma.setB_leftLat(this.bleftLat); 
							    uma.setB_leftLon(this.bleftLon);
							    uma.setB_rightLat(this.brightLat);
							    uma.setB_rightLon(this.brightLon);
							    uma.setG_leftLat(this.gleftLat); 
							    uma.setG_leftLon(this.gleftLon);
							    uma.setG_rightLat(this.grightLat);
							    uma.setG_rightLon(this.grightLon);
							    markerMan.updateUserMarkerArea(uma);
							    					}
							    				}
							    			}
							    		}
							    	}
							    }
							}
						}
			}
			 }
		}
		
	}

	public Double getLat() {
		return lat;
	}

	public void setLat(Double lat) {
		this.lat = lat;
	}

	public Double getLng() {
		return lng;
	}

	public void setLng(Double lng) {
		this.lng = lng;
	}

	public Integer getType() {
		return type;
	}

	/**
	 * run treats 0 as one system and any other value as the other.
	 */
	public void setType(Integer type) {
		this.type = type;
	}


	public Integer getMarkerid() {
		return markerid;
	}

	public void setMarkerid(Integer markerid) {
		this.markerid = markerid;
	}

}
