// Stand-in for the mtop SDK's filter run after a reply arrives.
package mtopsdk.framework.filter;

public interface IAfterFilter {
}
