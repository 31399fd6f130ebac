/*
 * Front controller that turns a request path into an action call and a rendered result. The
 * constructor loads the routing configuration, either from the given files or, if none are given,
 * from every XML file in /WEB-INF/config. Each request goes through several steps: ActionContext
 * is populated, the path is normalised, an ActionConfig is found, the action class is instantiated
 * and its method invoked, the returned name is resolved to a result config, and the Result
 * produced for it is processed. Missing configs, actions or results become 404 responses, and
 * other failures are turned into IOException or ServletException.
 */
package com.norrolix.web.controller;

import com.norrolix.common.log.Log;
import com.norrolix.common.log.LogFactory;
import com.norrolix.common.util.ReflectUtil;
import com.norrolix.common.util.StringUtil;
import com.norrolix.web.Globals;
import com.norrolix.web.action.Action;
import com.norrolix.web.config.ActionConfig;
import com.norrolix.web.config.ActionResultConfig;
import com.norrolix.web.config.Configuration;
import com.norrolix.web.result.Result;
import com.norrolix.web.result.ResultFactory;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import javax.servlet.ServletContext;
import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

/**
 * 动作分发器
 */
public class ActionDispatcher {

	private static final Log log = LogFactory.getLog(ActionDispatcher.class);

	/**
	 * These are the standard servlet include attributes; during an include they hold the included
	 * target's path rather than the outer request's.
	 */
	public static final String INCLUDE_PATH_INFO = "javax.servlet.include.path_info";
	public static final String INCLUDE_SERVLET_PATH = "javax.servlet.include.servlet_path";

	private static final String DEFAULT_CONFIG_DIR = "/WEB-INF/config";

	private ServletContext servletContext;
	private String[] configFiles;

	private Configuration configuration;

	public ActionDispatcher(ServletContext servletContext, String[] configFiles) {
		this.servletContext = servletContext;
		this.configFiles = configFiles;
		init();
	}

	/**
	 * 初始化
	 */
	protected void init() {
		// The directory is scanned even when explicit config files are given, but the parse call
		// below uses the scanned list only if configFiles is empty.
		configuration = new Configuration();
		
		// 获取配置文件所在的目录
		String dirPath = servletContext.getRealPath(DEFAULT_CONFIG_DIR);
		// getRealPath can return null, for example when the web app is not unpacked on disk; in
		// that case no files are found.
		File[] files = (dirPath != null) ? new File(dirPath).listFiles() : null;
		List<String> filePathList = new ArrayList<String>();
		// 遍历配置文件目录->保存绝对路径
		if (files != null) {
			for (File f : files) {
				// Upper-casing makes the check case-insensitive, so "a.xml" and "b.XML" both
				// match; any name ending in those letters is accepted.
				if (f.getName().toUpperCase().endsWith("XML")) {
					filePathList.add(f.getAbsolutePath());
				}
			}
		}
		// 配置文件解析
		configuration.parse((configFiles.length>0)? configFiles:filePathList.toArray(new String[filePathList.size()]));
	}

	/**
	 * 给不同被hook的路径进行分发请求
	 */
	public void dispatch(HttpServletRequest request, HttpServletResponse response)
			throws IOException, ServletException {
		// 准备上下文环境
		ActionContext actionContext = ActionContext.getContext();
		// The context must be filled before dispatching, because actions and their helpers read
		// the request and response from it.
		actionContext.setServletContext(servletContext);
		actionContext.setRequest(request);
		actionContext.setResponse(response);

		try {
			// 根据请求获取路径信息
			String path = processPath(request);

			// An unresolvable servlet path ends the call without writing any response.
			if (path == null) {
				return;
			}

			// 通过路径查找动作配置
			ActionConfig actionConfig = configuration.findActionConfig(path);
			// 分发Action
			dispatchAction(actionConfig, request, response);
		}
		finally {
			// 销毁上下文
			actionContext.destroy();
		}

	}

	/**
	 * This overload does not set up or destroy ActionContext. It relies on whatever the current
	 * thread already holds, and the path is only stripped of its extension.
	 */
	public void dispatch(String requestPath, HttpServletRequest request,
			HttpServletResponse response) throws IOException, ServletException {
		String path = processPath(requestPath);
		ActionConfig actionConfig = configuration.findActionConfig(path);
		dispatchAction(actionConfig, request, response);
	}

	/**
	 * 分发动作
	 */
	protected void dispatchAction(ActionConfig actionConfig,
			HttpServletRequest request, HttpServletResponse response)
			throws IOException, ServletException {
		// 获取不到配置动作报错
		if (actionConfig == null) {
			// No config matched, which can only happen when neither the path nor the "/login"
			// fallback is configured.
			response.sendError(HttpServletResponse.SC_NOT_FOUND, "错误的请求路径");
			return;
		}

		// 生成Action实例->失败报错
		Action action = createAction(actionConfig, request, response);
		if (action == null) {
			// The class could not be loaded or instantiated; the cause was already logged in
			// createAction.
			response.sendError(HttpServletResponse.SC_NOT_FOUND);
			return;
		}

		ActionResultConfig actionResultConfig = null;
		try {
			// 执行action方法
			actionResultConfig = executeAction(actionConfig, action, request, response);
		}
		catch (RuntimeException e) {
			// A RuntimeException with a cause is unwrapped, so an IOException or ServletException
			// inside it reaches the container as itself; other causes are wrapped in a
			// ServletException.
			Throwable cause = e.getCause();
			if (cause != null) {
				if (cause instanceof IOException) {
					throw (IOException) cause;
				}
				else if (cause instanceof ServletException) {
					throw (ServletException) cause;
				}
				else {
					throw new ServletException(cause);
				}
			}
			else {
				throw new ServletException(e);
			}
		}
		catch (Throwable t) {
			// Checked exceptions and Errors from the action end up here; anything that is neither
			// IOException nor ServletException gets wrapped.
			if (t instanceof IOException) {
				throw (IOException) t;
			}
			else if (t instanceof ServletException) {
				throw (ServletException) t;
			}
			else {
				throw new ServletException(t);
			}
		}
		
		// 返回了null，不渲染视图
		if (actionResultConfig == ActionResultConfig.EMPTY_RESULT) {
			return;
		}
		
		// 返回的actionResultConfig无效
		if (actionResultConfig == null) {
			// The action returned a name that is found neither in its own results nor in the
			// global results.
			response.sendError(HttpServletResponse.SC_NOT_FOUND);
			return;
		}

		Result actionResult = ResultFactory.createActionResult(this, actionResultConfig);
		try {
			// 渲染视图
			actionResult.process();
		}
		catch (IOException e) {
			throw e;
		}
		catch (ServletException e) {
			throw e;
		}
		catch (Exception e) {
			throw new ServletException(e);
		}
	}

	/**
	 * 进行资源路径处理
	 */
	protected String processPath(HttpServletRequest request) {
		// 获取所访问的页面
		String servletPath = (String) request.getAttribute(INCLUDE_SERVLET_PATH);
		if (servletPath == null) {
			servletPath = request.getServletPath();
		}
		if (servletPath == null) {
			return null;
		}

		String path = servletPath;

		// 获取所服务页面的信息
		String pathInfo = (String) request.getAttribute(INCLUDE_PATH_INFO);
		if (pathInfo == null) {
			pathInfo = request.getPathInfo();
		}
		if (pathInfo != null && pathInfo.length() > 0) {
			path += pathInfo;
		}

		// 统一请求路径特征
		int slash = path.lastIndexOf("/");
		int dot = path.lastIndexOf(".");
		// Only a dot after the last slash counts as an extension. For example "/user" plus
		// pathInfo "/list.do" gives "/user/list.do", which becomes "/user/list". A path like
		// "/a.b/c" stays unchanged.
		if (dot >= 0 && dot > slash) {
			path = path.substring(0, dot);
		}

		return path;
	}

	/**
	 * 处理路径
	 */
	protected String processPath(String path) {
		int slash = path.lastIndexOf("/");
		int dot = path.lastIndexOf(".");
		if (dot >= 0 && dot > slash) {
			path = path.substring(0, dot);
		}
		return path;
	}

	/**
	 * 创建Action类实例
	 */
	protected Action createAction(ActionConfig actionConfig,
			HttpServletRequest request, HttpServletResponse response)
			throws IOException {
		// 获取WebAppClassLoader
		ClassLoader classLoader = (ClassLoader) servletContext
				.getAttribute(Globals.ATTRIBUTE_WEBAPP_CLASSLOADER);
		// When no class loader is stored in the servlet context under that key, the dispatcher's
		// own class loader is used instead.
		if (classLoader == null) {
			classLoader = this.getClass().getClassLoader();
		}
		try {
			String className = actionConfig.getClazz();
			Class<?> clazz = classLoader.loadClass(className);
			// newInstance needs an accessible no-argument constructor; otherwise it fails and this
			// method returns null.
			return (Action) clazz.newInstance();
		}
		catch (Exception e) {
			log.error("创建Action实例失败，路径：" + actionConfig.getPath(),e);
			return null;
		}
	}

	/**
	 * 执行动作
	 */
	protected ActionResultConfig executeAction(ActionConfig actionConfig,
			Action action, HttpServletRequest request,
			HttpServletResponse response) throws Exception {

		String resultName = null;

		String methodName = actionConfig.getMethod();
		// A blank method attribute means execute() is called; otherwise the named method is called
		// by reflection, and its result must be a String or the cast fails.
		if (StringUtil.isEmpty(methodName)) {
			resultName = action.execute();
		}
		else {
			resultName = (String) ReflectUtil.executeMethod(action, methodName);
		}

		if (resultName == null) {
			return ActionResultConfig.EMPTY_RESULT;
		}

		// Action-local results take precedence over global results with the same name.
		ActionResultConfig config = actionConfig.findResultByName(resultName);
		if (config == null) {
			config = configuration.findGlobalResultByName(resultName);
		}
		if (config == null) {
			// The missing result is only logged here; the null return makes dispatchAction send a
			// 404.
			log.error("在Action" + actionConfig.toString() + "中找不到Result: "
					+ resultName);
		}
		return config;
	}

	public Configuration getConfiguration() {
		return configuration;
	}

}
