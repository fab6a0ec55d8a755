package net.sylaria.center.struct;

/*注销申请返回内容key-value对象*/
public class QyfrQxsqResObj {
}
