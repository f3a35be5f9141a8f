package com.velvevo.oss

/**
 * Upload results; only success must be implemented, and progress and failure have empty defaults
 * so implementers may ignore them.
 */
interface ImgUploadCallback {

	/**
	 * @param imageUrl 成功上传后的图片服务器地址（可直接使用）
	 */
	fun onUploadSuccess(imageUrl: String);

	/**
	 * @param progress 上传进度
	 */
	fun onProgressCallback(progress: Double) {}

	/**
	 * 上传失败（如网络错误）
	 */
	fun onUploadFailed() {}

}
