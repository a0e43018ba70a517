// Stand-in for the mtop SDK's filter run before a request is sent.
package mtopsdk.framework.filter;

public interface IBeforeFilter {
}
