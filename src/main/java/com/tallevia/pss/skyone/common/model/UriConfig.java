/*
 * Mirrors the request address configuration read by XStream: global defaults, a list of domains,
 * and, for each request type key, a UriModel with its own address, result model and per-request
 * settings. Neither class has setters, so values arrive only when XStream fills the fields.
 * Elements missing from the XML leave ints at 0 and Strings and collections null.
 */
package com.tallevia.pss.skyone.common.model;

import com.thoughtworks.xstream.annotations.XStreamAlias;

import java.util.List;
import java.util.Map;

/**
 * 请求地址配置（assets/uri_config.xml）：全局设置、域名列表，以及按请求类型的地址模型。
 */
@XStreamAlias("uriConfig")
public class UriConfig {

	/** 模型类的包名，'.' 开头的模型名相对于它 */
	private String modelPackage;

	/** 默认超时（毫秒） */
	private int timeOut;

	/** 默认网络类型，即域名列表的下标 */
	private int defaultNetType;

	private int portType;

	private int encryptionType;

	private int decryptionType;

	private List<InOutNet> domainList;

	private Map<String, UriModel> uriModels;

	/**
	 * Example: modelPackage "p.q" with modelName ".Result" names the class "p.q.Result".
	 */
	public String getModelPackage() {
		return modelPackage;
	}

	public int getTimeOut() {
		return timeOut;
	}

	public int getDefaultNetType() {
		return defaultNetType;
	}

	public int getPortType() {
		return portType;
	}

	public int getEncryptionType() {
		return encryptionType;
	}

	public int getDecryptionType() {
		return decryptionType;
	}

	public List<InOutNet> getDomainList() {
		return domainList;
	}

	public Map<String, UriModel> getUriModels() {
		return uriModels;
	}

	/**
	 * 一个请求类型的地址模型。值为0的类型取全局设置。
	 */
	@XStreamAlias("uriModel")
	public static class UriModel {

		/** '/' 开头时拼在域名后，否则为完整地址 */
		private String uriRelativePath;

		/** 返回结果的模型类名 */
		private String modelName;

		/** 0 GET，其他 POST */
		private int methodType;

		private int timeOut;

		private int portType;

		private int encryptionType;

		private int decryptionType;

		public String getUriRelativePath() {
			return uriRelativePath;
		}

		public String getModelName() {
			return modelName;
		}

		/**
		 * Any value other than 0, negative ones included, means POST.
		 */
		public int getMethodType() {
			return methodType;
		}

		/**
		 * 0 is also the value when the element is missing, so the global timeOut applies then too;
		 * for example, 0 under a global 15000 gives 15000.
		 */
		public int getTimeOut() {
			return timeOut;
		}

		public int getPortType() {
			return portType;
		}

		public int getEncryptionType() {
			return encryptionType;
		}

		public int getDecryptionType() {
			return decryptionType;
		}
	}
}
