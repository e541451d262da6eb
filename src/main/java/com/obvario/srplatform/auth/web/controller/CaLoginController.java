/*
 * Controller for users with no members beyond those inherited from AnnotationMultiController.
 */
package com.obvario.srplatform.auth.web.controller;

import com.obvario.core.web.controller.AnnotationMultiController;
import com.obvario.srplatform.auth.domain.User;

public class CaLoginController extends AnnotationMultiController<User>{
}
