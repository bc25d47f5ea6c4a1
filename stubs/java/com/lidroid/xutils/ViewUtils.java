/*
 * Stand-in for xUtils 2's ViewUtils (com.lidroid.xutils, not served by any registry): a small working
 * replacement that binds by reflection, as xUtils does. Fields of the handler's own class marked
 * @ViewInject(id) get the view found under that id; methods marked @OnClick({ids}) become the click
 * listener of each view found under those ids and are called with the clicked View. Ids with no view
 * are skipped. Private members are included.
 */
package com.lidroid.xutils;

import android.app.Activity;
import android.util.Log;
import android.view.View;

import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public class ViewUtils {

    private static final String TAG = "ViewUtils";

    public static void inject(Activity activity) {
        injectObject(activity, activity, null);
    }

    /** For fragments and holders: views are looked up under the given root view. */
    public static void inject(Object handler, View view) {
        injectObject(handler, null, view);
    }

    private static View findViewById(Activity activity, View root, int id) {
        return activity != null ? activity.findViewById(id) : root.findViewById(id);
    }

    private static void injectObject(final Object handler, Activity activity, View root) {
        Class<?> handlerType = handler.getClass();

        for (Field field : handlerType.getDeclaredFields()) {
            ViewInject viewInject = field.getAnnotation(ViewInject.class);
            if (viewInject == null) {
                continue;
            }
            View view = findViewById(activity, root, viewInject.value());
            if (view != null) {
                try {
                    field.setAccessible(true);
                    field.set(handler, view);
                } catch (Throwable e) {
                    Log.e(TAG, "cannot inject field " + field.getName(), e);
                }
            }
        }

        for (final Method method : handlerType.getDeclaredMethods()) {
            OnClick onClick = method.getAnnotation(OnClick.class);
            if (onClick == null) {
                continue;
            }
            method.setAccessible(true);
            View.OnClickListener listener = new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    try {
                        method.invoke(handler, v);
                    } catch (InvocationTargetException e) {
                        Throwable cause = e.getCause();
                        if (cause instanceof RuntimeException) {
                            throw (RuntimeException) cause;
                        }
                        if (cause instanceof Error) {
                            throw (Error) cause;
                        }
                        throw new RuntimeException(cause);
                    } catch (IllegalAccessException e) {
                        throw new RuntimeException(e);
                    }
                }
            };
            for (int id : onClick.value()) {
                View view = findViewById(activity, root, id);
                if (view != null) {
                    view.setOnClickListener(listener);
                }
            }
        }
    }
}
