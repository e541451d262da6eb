<%@ page contentType="text/html;charset=UTF-8" pageEncoding="UTF-8" %>
<%@ taglib prefix="c" uri="http://java.sun.com/jsp/jstl/core" %>
<html>
<head><title>Change password</title></head>
<body>
<h3>Change password</h3>
<%-- UserController.updateMyPsw compares oldPsw with the stored password (SHA-1 hex) and stores newPsw
	as sent, so the page sends both as SHA-1 hex. --%>
<script type="text/javascript">
function rol(v,n){return v<<n|v>>>(32-n);}
function sha1(s){
	s=unescape(encodeURIComponent(s));
	var w=[],h=[0x67452301,0xEFCDAB89,0x98BADCFE,0x10325476,0xC3D2E1F0],n=s.length,i,j,a,b,c,d,e,t,x;
	for(i=0;i<n;i++)w[i>>2]|=s.charCodeAt(i)<<(24-i%4*8);
	w[n>>2]|=0x80<<(24-n%4*8);
	w[(n+8>>6<<4)+15]=n*8;
	for(i=0;i<w.length;i+=16){
		x=[];a=h[0];b=h[1];c=h[2];d=h[3];e=h[4];
		for(j=0;j<80;j++){
			x[j]=j<16?w[i+j]|0:rol(x[j-3]^x[j-8]^x[j-14]^x[j-16],1);
			t=rol(a,5)+e+x[j]+(j<20?(b&c|~b&d)+0x5A827999:j<40?(b^c^d)+0x6ED9EBA1:j<60?(b&c|b&d|c&d)+0x8F1BBCDC:(b^c^d)+0xCA62C1D6);
			e=d;d=c;c=rol(b,30);b=a;a=t|0;
		}
		h[0]=h[0]+a|0;h[1]=h[1]+b|0;h[2]=h[2]+c|0;h[3]=h[3]+d|0;h[4]=h[4]+e|0;
	}
	for(s='',i=0;i<40;i++)s+=(h[i>>3]>>>28-i%8*4&15).toString(16);
	return s;
}
function hashPsw(f){
	if(f.pswNew.value!=f.pswNew2.value){alert('The new passwords differ.');return false;}
	f.oldPsw.value=sha1(f.pswOld.value);
	f.newPsw.value=sha1(f.pswNew.value);
	return true;
}
</script>
<form action="<c:url value='/UserController.do'/>" method="post" onsubmit="return hashPsw(this)">
	<input type="hidden" name="method" value="updateMyPsw"/>
	<input type="hidden" name="oldPsw"/>
	<input type="hidden" name="newPsw"/>
	<p>Old password: <input type="password" id="pswOld"/></p>
	<p>New password: <input type="password" id="pswNew"/></p>
	<p>New password again: <input type="password" id="pswNew2"/></p>
	<p><input type="submit" value="Change password"/></p>
</form>
</body>
</html>
