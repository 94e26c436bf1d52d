/*
 * Applies the runtime annotations of a screen or slide class to that object through reflection.
 * onScreenAnnotations copies Theme, Title, HasDrawer and HasTabs onto a State. onBeforeViewCreated
 * applies Layout and ShowTabs to a Slide. onAfterViewCreated fills FromView fields with the
 * slide's widgets, then styles, connects and sets images on those field values, and finally wires
 * HandleClick methods as click listeners. Reflection failures are printed or logged rather than
 * thrown, so a bad annotation leaves the object partly set up.
 */
package com.drariren.annotations;

import android.view.View;

import com.drariren.platform.sliders.Slide;
import com.drariren.platform.statemachine.State;
import com.drariren.platform.utils.FontManager;
import com.drariren.platform.utils.Logger;
import com.drariren.platform.widgets.StyleDefinition;
import com.drariren.platform.widgets.images.ImageWidget;
import com.drariren.platform.widgets.text.TextWidget;

import java.lang.annotation.Annotation;
import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public class Annotator {
	
	public static void onScreenAnnotations(State screen) {
		Class<?> screenClass = null;
		Annotation[] annotations = null;
		try {
			// If looking the class up by name fails, annotations stays null and nothing is
			// applied; the annotation types are @Inherited, so those on a superclass count too.
			screenClass = Class.forName(screen.getClass().getName());
			annotations = screenClass.getAnnotations();
		} catch (ClassNotFoundException e) {
		}

		if(annotations == null)
			return;


		for(Annotation annotation : annotations) {
			if(annotation instanceof Theme) {
				int id = ((Theme)annotation).value();
				screen.setTheme(id);
			} else if(annotation instanceof HasDrawer) {
				screen.setHasDrawer(true);
			} else if(annotation instanceof Title) {
				int id = ((Title)annotation).value();
				screen.setTitle(id);
			} else if(annotation instanceof HasTabs) {
				screen.setHasTabs(true);
			}
		}
	}


	public static void onBeforeViewCreated(Slide slide) {
		Class<?> slideClass = null;
		Annotation[] annotations = null;
		try {
			slideClass = Class.forName(slide.getClass().getName());
			annotations = slideClass.getAnnotations();
		} catch (ClassNotFoundException e) {
		}

		if(annotations == null)
			return;

		for(Annotation annotation : annotations) {
			if(annotation instanceof Layout) {
				int id = ((Layout)annotation).value();
				slide.setLayoutId(id);
			} else if(annotation instanceof ShowTabs) {
				Field field = null;
				try {
					// getDeclaredField looks only at the slide's own class, so a showTabs field
					// declared in a superclass is not found; the miss is printed and the loop goes
					// on.
					field = Class.forName(slide.getClass().getName()).getDeclaredField("showTabs");
				} catch (NoSuchFieldException e) {
					e.printStackTrace();
				} catch (ClassNotFoundException e) {
					e.printStackTrace();
				}
				if(field != null) {
					try {
						// The field must be accessible from here and accept a boolean; otherwise
						// the exception is printed and showTabs keeps its value.
						field.set(slide, true);
					} catch (IllegalArgumentException e) {
						e.printStackTrace();
					} catch (IllegalAccessException e) {
						e.printStackTrace();
					}
				}
			}
		}
	}


	public static void onAfterViewCreated(final Slide slide) {
		try {
			Class<?> c = Class.forName(slide.getClass().getName());
	        // getFields returns public fields only, inherited ones included, so annotations on
	        // private or protected fields are ignored.
	        Field fields[] = c.getFields();
	        for (int t = 0; t < fields.length; t++) {
	            Field f = fields[t];
	            // A field that fails is printed, and the fields after it are still injected.
	            try {
                // FromView runs first so that Style, Connect and ImageResource on the same field
                // act on the widget just injected, read back through f.get(slide).
                FromView fv = f.getAnnotation(FromView.class);
                if(fv != null) {
					Class<?> cf = f.getType();
					if(cf.equals(ImageWidget.class)) {
						f.set(slide, slide.getWidget(fv.value()));
					} else if (cf.equals(TextWidget.class)) {
						f.set(slide, slide.getWidget(fv.value()));
					} else { //View
						f.set(slide, slide.getWidget(fv.value()));
					}
                }

                Style st = f.getAnnotation(Style.class);
                if(st != null) {
                	FontManager.FontSize size = st.size();
                	FontManager.FontStyle style = st.style();

                	Class<?> cf = Class.forName(f.getType().getName());
                	Method method = cf.getMethod("stylize", StyleDefinition.class);

                	// A null field value makes invoke throw, so these calls need the field already
                	// filled.
                	method.invoke(f.get(slide), new StyleDefinition(false, size, style));
                }

                Connect connect = f.getAnnotation(Connect.class);
                if(connect != null) {
					Class<?> cf = Class.forName(f.getType().getName());
					Method method = cf.getMethod("connect", Slide.class, String.class);
					method.invoke(f.get(slide), slide, connect.value());
                }

                ImageResource imageResource = f.getAnnotation(ImageResource.class);
                if(imageResource != null) {
					Class<?> cf = Class.forName(f.getType().getName());
					Method method = cf.getMethod("setImageResource", int.class);
					method.invoke(f.get(slide), imageResource.value());
                }
	            } catch (Exception e) {
	            	e.printStackTrace();
	            }
            }
       } catch (Exception e) {
    	   e.printStackTrace();
       }

		// Unlike the field loop, this loop sits in one try, so an exception while wiring one
		// method stops the wiring of every later method.
		try {
			Class<?> c = Class.forName(slide.getClass().getName());
	        // getMethods returns public methods only, so a HandleClick method that is not public
	        // is never wired.
	        Method methods[] = c.getMethods();
	        for (int t = 0; t < methods.length; t++) {
	        	final Method method = methods[t];

	        	HandleClick handleClick = method.getAnnotation(HandleClick.class);
	            if(handleClick != null) {
	            	int id = handleClick.value();
	            	// A widget that is not a View throws here; a null widget just leaves that id
	            	// without a listener.
	            	View view = (View)slide.getWidget(id);
	            	if(view != null) {
	            		view.setOnClickListener(new View.OnClickListener() {
							@Override
							public void onClick(View view) {
								try {
									// The clicked view is the single argument, so the handler must
									// take one parameter accepting a View; failures during the
									// click are logged.
									method.invoke(slide, view);
								} catch (IllegalArgumentException e) {
									Logger.e(e);
								} catch (IllegalAccessException e) {
									Logger.e(e);
								} catch (InvocationTargetException e) {
									Logger.e(e);
								}
							}
	            		});
	            	}
	            }
	        }
       } catch (Exception e) {
    	   e.printStackTrace();
       }
	}
}
