package com.obvario.srplatform.auth.manager;

import com.obvario.core.manager.BaseManager;
import com.obvario.srplatform.auth.domain.Gadget;

/**
 * 桌面小挂件management接口
 * 
 */
public interface GadgetManager extends BaseManager<Gadget> {

}
