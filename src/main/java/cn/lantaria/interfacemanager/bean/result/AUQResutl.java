package cn.lantaria.interfacemanager.bean.result;

/**
 * 增加、修改、删除的返回结果,只有flag和msg
 *
 */
public class AUQResutl extends Result {

}
