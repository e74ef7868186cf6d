/*
 * Struts action that makes a random login code, saves it in the session under the login key, and
 * renders it to an image stream that is read through getImage.
 */
package cn.lantaria.mygpsonline.validate;

import cn.lantaria.mygpsonline.util.ValidateCodeContext;
import cn.lantaria.mygpsonline.util.ValidateCodeImageUtil;

import java.io.ByteArrayInputStream;

/**
 * 登录验证
 *
 */
public class ValidateCodeAction {
	/**
	 * Null until loginCode runs; it then holds the picture for the code that was just stored.
	 */
	private ByteArrayInputStream image;//页面显示图片调用对应的getImage方法
	
	//得到登录页面验证图片
	public String loginCode(){
		
		// The code is saved before the image is drawn, so the session always holds the text shown
		// in the picture.
		String strCode = ValidateCodeImageUtil.getRandomString();
		//保存产生的验证码到Session
		
		ValidateCodeContext.addValidateCode(ValidateCodeContext.loginKey,
				strCode);
		//生成页面验证码
		image = ValidateCodeImageUtil.createImage(strCode);
		
		return "image";
	}
	public ByteArrayInputStream getImage(){
		return image;
	}
	public void setImage(ByteArrayInputStream image){
		this.image = image;
	}
}
