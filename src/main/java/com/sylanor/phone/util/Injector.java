/*
 * inJectAll walks the activity's class chain and fills every @InjectView field with the view of
 * its id. When the annotation names a click method, it installs a MethodClick, which resolves that
 * method by name on each click: first with a View parameter, then without. inJectAll must run
 * after setContentView, because the views are looked up in the activity's content. The singleton
 * holds no state, so any number of activities can share it.
 */
package com.sylanor.phone.util;

import android.app.Activity;
import android.view.View;

import com.sylanor.phone.util.annotation.InjectView;

import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

/**
 * Binds the @InjectView fields of an activity to its views and wires their click methods.
 */
public class Injector {

    private static Injector instance;

    public static synchronized Injector getInstance() {
        if (instance == null) {
            instance = new Injector();
        }
        return instance;
    }

    public void inJectAll(Activity activity) {
        // Stops before Activity, so the fields of app base classes are scanned but those declared
        // by framework classes never are.
        for (Class<?> cls = activity.getClass(); cls != null && cls != Activity.class; cls = cls.getSuperclass()) {
            for (Field field : cls.getDeclaredFields()) {
                InjectView inject = field.getAnnotation(InjectView.class);
                if (inject == null) {
                    continue;
                }
                // A missing id yields null, and the field is set to null without any error.
                View view = activity.findViewById(inject.id());
                try {
                    // setAccessible lets private fields be written.
                    field.setAccessible(true);
                    field.set(activity, view);
                } catch (IllegalAccessException e) {
                    throw new IllegalStateException(e);
                }
                // Only a view that was found and has a non-empty click name gets a listener.
                if (view != null && inject.click().length() > 0) {
                    view.setOnClickListener(new MethodClick(activity, inject.click()));
                }
            }
        }
    }

    /** Calls the named method of the activity on a click. */
    private static class MethodClick implements View.OnClickListener {
        private final Activity target;
        private final String name;

        MethodClick(Activity target, String name) {
            this.target = target;
            this.name = name;
        }

        @Override
        public void onClick(View v) {
            // The lookup runs on every click, not once; a method taking a View wins over a
            // no-argument method of the same name.
            Method method = find(name, View.class);
            try {
                if (method != null) {
                    method.invoke(target, v);
                } else {
                    method = find(name);
                    if (method == null) {
                        throw new IllegalStateException("no method " + name + " in " + target.getClass().getName());
                    }
                    method.invoke(target);
                }
            } catch (IllegalAccessException e) {
                throw new IllegalStateException(e);
            } catch (InvocationTargetException e) {
                // Runtime exceptions from the handler are rethrown unchanged; checked ones are
                // wrapped in IllegalStateException.
                Throwable cause = e.getCause();
                if (cause instanceof RuntimeException) {
                    throw (RuntimeException) cause;
                }
                throw new IllegalStateException(cause);
            }
        }

        private Method find(String name, Class<?>... types) {
            // Searches up to Object, so private methods in superclasses are found too; the first
            // class that declares the name with these parameters wins.
            for (Class<?> cls = target.getClass(); cls != null; cls = cls.getSuperclass()) {
                try {
                    Method method = cls.getDeclaredMethod(name, types);
                    method.setAccessible(true);
                    return method;
                } catch (NoSuchMethodException e) {
                    // look in the superclass
                }
            }
            return null;
        }
    }
}
