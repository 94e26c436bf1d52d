package com.drariren.platform.sliders;

import android.app.Application;
import android.os.Bundle;

import com.drariren.platform.data.Content;
import com.drariren.platform.statemachine.StateMachine;

import java.util.List;
import java.util.UUID;

/**
 * Application base that exposes a static instance and routes state changes to the current slider.
 */
public abstract class SliderApplication extends Application {
	private static SliderApplication m_applicationInstance = null;
	protected Slider currentSlider = null;
	protected StateMachine stateMachine = null; 
	
	public static SliderApplication instance () { 
		// null before onCreate and after onTerminate.
		return m_applicationInstance;
	}
	
	public void setCurrentSlider(Slider slider) {
		currentSlider = slider;
	}
	
	public Slider getCurrentSlider() {
		return currentSlider;
	}
	
  @Override
  public void onCreate() {
    super.onCreate();
    m_applicationInstance = this;
    // A new state machine per process; activate needs onCreate to have run.
    stateMachine = new StateMachine();
    initialize();
  }

  /**
   * Returns the key passed to billing; null by default
   * @return string
   */
  
  public String getKey() {
  	return null;
  }
  
  /**
   * Returns the products passed to billing; null by default
   * @return declared content/products
   */
  
  public List<String> getProducts() {
  	return null;
  }
  

  /**
   * Method implemented by derived classes to initialize the application
   */
  public abstract void initialize();
  
  public abstract Content getContent(UUID uid);
  
  @Override
  public void onTerminate() {
    m_applicationInstance = null;
    super.onTerminate();
  }

  /**
   * Activate a new state for indicating different operation modes.
   * @param stateId				Id of the state
   * @param index				Associated index of the state
   */
  
  public void activate(int stateId, int index) {
  	// Applies to whichever slider registered last through setCurrentSlider.
  	stateMachine.setState(currentSlider,stateId,index,null);
  }
  
  /**
   * Activate a new state for indicating different operation modes.
   * @param stateId				Id of the state
   */
  
  public void activate(int stateId) {
  	// Index defaults to 0 and no arguments are passed.
  	stateMachine.setState(currentSlider,stateId,0,null);
  }
  
  /**
   * Activate a new state for indicating different operation modes.
   * @param stateId				Id of the state
   * @param bundle				Arguments passed to the state
   */
  
  public void activate(int stateId, Bundle bundle) {
  	stateMachine.setState(currentSlider,stateId,0,bundle);
  }
}
