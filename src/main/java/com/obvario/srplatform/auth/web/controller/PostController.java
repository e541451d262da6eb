/*
 * Saves a submitted Post and answers with a JSON view holding a localized success message and the
 * post's id.
 */
package com.obvario.srplatform.auth.web.controller;

import com.obvario.core.web.controller.AnnotationMultiController;
import com.obvario.srplatform.auth.domain.Post;
import com.obvario.srplatform.auth.service.PostService;

import java.util.HashMap;
import java.util.Map;

import javax.servlet.http.HttpServletRequest;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Qualifier;
import org.springframework.context.annotation.Scope;
import org.springframework.stereotype.Controller;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.SessionAttributes;
import org.springframework.web.servlet.ModelAndView;

@Controller
@Scope("request")
@SessionAttributes(types = Post.class)
@RequestMapping("/PostController.do")
public class PostController extends AnnotationMultiController<Post> {
	
	
	/**
	 * With required=false the field is left null if no bean named postServiceImpl exists.
	 */
	@Autowired(required=false)
	@Qualifier("postServiceImpl")	
	private PostService postService;

	
	@RequestMapping(params="method=savePost")
	public ModelAndView savePost(Post post,HttpServletRequest request)
			throws Exception {

		postService.save(post);
		Map model = new HashMap();
		model.put("result", messageSource
				.getMessage("srplatform.auth.success"));
		
		// Read after save, so the response carries whatever id the entity holds once saving has
		// run.
		model.put("postId", post.getObjId());
		return new ModelAndView("jsonView", model);
	}
	

}
