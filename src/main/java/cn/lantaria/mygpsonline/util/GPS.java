/*
 * Holds the two endpoints of a line segment as nullable latitude and longitude values, and returns
 * each coordinate pair sorted in ascending order for callers that need the segment's range.
 */
package cn.lantaria.mygpsonline.util;

/**
 * 记录一条线段的两个点的经纬度
 */
public class GPS {
    private Float leftLat;//第一个点的纬度
    private Float rightLat;//第二个点的纬度
    private Float leftLng;//第一个点的经度
    private Float rightLng;//第二个点的经度

    public Float getLeftLat() {
        return leftLat;
    }

    public void setLeftLat(Float leftLat) {
        this.leftLat = leftLat;
    }

    public Float getRightLat() {
        return rightLat;
    }

    public void setRightLat(Float rightLat) {
        this.rightLat = rightLat;
    }

    public Float getLeftLng() {
        return leftLng;
    }

    public void setLeftLng(Float leftLng) {
        this.leftLng = leftLng;
    }

    public Float getRightLng() {
        return rightLng;
    }

    public void setRightLng(Float rightLng) {
        this.rightLng = rightLng;
    }

    public GPS(){

    }
    public GPS(Float leftLat,Float rightLat,Float leftLng,Float rightLng){
        this.leftLat=leftLat;
        this.rightLat=rightLat;
        this.leftLng=leftLng;
        this.rightLng=rightLng;
    }
    /**
     * Returns null when either latitude is unset, otherwise [smaller, larger]; left 31.2 and right
     * 30.8 give [30.8, 31.2], and equal values take the else branch with the same result.
     */
    public Float[] getLatArray(){
        if (leftLat==null || rightLat==null)return null;
        Float[] f = new Float[2];
        if (leftLat-rightLat<0){
            f[0] = leftLat;
            f[1] = rightLat;
        }else {
            f[1] = leftLat;
            f[0] = rightLat;
        }
        return f;
    }
    /**
     * Same ordering for longitudes; a missing endpoint yields null rather than a partly filled
     * array.
     */
    public Float[] getLngArray(){
        if (leftLng==null || rightLng==null)return null;
        Float[] f = new Float[2];
        if (leftLng-rightLng<0){
            f[0] = leftLng;
            f[1] = rightLng;
        }else {
            f[1] = leftLng;
            f[0] = rightLng;
        }
        return f;
    }
}
