/*
 * String error codes passed to failure listeners when a response is missing, or when a file is
 * absent or fails to unzip.
 */
package com.taobao.taopai.material.listener;

public interface IRequestErrorCode {
    String ERROR_RESPONSE_NULL = "error_response_null";
    String SUCCESS_RESPONSE_NULL = "success_response_null";
    String SYSTEM_ERROR_RESPONSE_NULL = "system_error_response_null";
    String FILE_NOT_EXIST = "file_not_exist";
    String FILE_UNZIP_ERROR = "unzip_fail";
}
