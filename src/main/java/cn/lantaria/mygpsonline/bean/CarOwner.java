package cn.lantaria.mygpsonline.bean;

/**
 * The owner of a vehicle, as the admin front shows it: the Driver row that Vehicle.driverId names.
 */
public class CarOwner extends Driver {
}
