function put(c, n) { var e = document.getElementsByClassName(c); for (var i = 0; i < e.length; i++) e[i].textContent = n; }
function setCompany(n) { put("company", n); }
function textModify(n) { put("app", n); }
