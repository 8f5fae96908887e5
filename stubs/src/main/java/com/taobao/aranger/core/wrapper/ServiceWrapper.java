/* Stand-in for the ARanger IPC SDK's service description (com.taobao.aranger.core.wrapper): name, interface, type and instance time stamp. */
package com.taobao.aranger.core.wrapper;

public class ServiceWrapper {
    private String timeStamp;
    private String serviceInterfaceClass;
    private String name;
    private int type;

    public static ServiceWrapper obtain() {
        return new ServiceWrapper();
    }

    public ServiceWrapper setTimeStamp(String timeStamp) {
        this.timeStamp = timeStamp;
        return this;
    }

    public String getTimeStamp() {
        return timeStamp;
    }

    public ServiceWrapper setServiceInterfaceClass(String serviceInterfaceClass) {
        this.serviceInterfaceClass = serviceInterfaceClass;
        return this;
    }

    public String getServiceInterfaceClass() {
        return serviceInterfaceClass;
    }

    public ServiceWrapper setServiceName(String name) {
        this.name = name;
        return this;
    }

    public String getName() {
        return name;
    }

    public ServiceWrapper setType(int type) {
        this.type = type;
        return this;
    }
}
