/*
 * Orders MnGpsData items in ascending getGpst order and prints each non-zero result; elements of
 * any other type fail the cast.
 */
package cn.lantaria.mygpsonline.util;

import java.util.Comparator;

public class ComparatorList implements Comparator {

	@Override
	public int compare(Object o1, Object o2) {
		MnGpsData mgd1 = (MnGpsData) o1;
		MnGpsData mgd2 = (MnGpsData) o2;
		int flag = mgd1.getGpst().compareTo(mgd2.getGpst());
		if (flag != 0) {
			System.out.println(flag);
			return flag;
		} else {
			return flag;
		}

	}

}
