/*
 * AdView subclass that looks up a no-arg sortChildren method once, at construction. After each b()
 * it invokes that method by reflection, printing and swallowing any failure.
 */
package com.seltavio.periodtracker.view;

import android.content.Context;

import com.facebook.ads.AdSize;
import com.facebook.ads.AdView;

import java.lang.reflect.Method;

public class NonLeakFacebookAdView extends AdView {

	private Method sortChildrenMethod = null;

	public NonLeakFacebookAdView(Context context, String placementId,
			AdSize adSize) {
		super(context, placementId, adSize);
		// Null means no class below Object declares it, and b() then skips the call.
		sortChildrenMethod = findMethod(this, "sortChildren");
	}
	
	 @Override
	 public void b() {  
		 super.b();
		 if (sortChildrenMethod != null) {
			 try {
				 // This is needed because the method found may be private or protected.
				 sortChildrenMethod.setAccessible(true);
				 sortChildrenMethod.invoke(this);
			 } catch (Exception e) {
				 e.printStackTrace();
			 }
		 }
    }

	// Walks up the class hierarchy looking for a declared no-arg method with the given name.
	private static Method findMethod(Object instance, String name) {
		Class<?> clazz = instance.getClass();
		while (clazz != Object.class) {
			try {
				Method method = clazz.getDeclaredMethod(name);
				return method;
			} catch (Exception e) {
				// getDeclaredMethod sees only this class's own methods, so a miss moves up one
				// level.
				clazz = clazz.getSuperclass();
			}
		}
		return null;
	}
}
